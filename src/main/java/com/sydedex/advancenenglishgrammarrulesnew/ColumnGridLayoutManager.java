/*
 * Picks a grid column count from the RecyclerView's measured width, so that each column comes out
 * close to a reference column width. The RecyclerView is held weakly. It is set when the manager
 * is attached to a window and cleared when it is detached. If the view has no width yet, a
 * one-shot global layout listener reruns the calculation once layout has happened. Counts set from
 * outside are stored as the default for later recalculations. Recalculated counts go straight to
 * the superclass, so they never replace that default.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Last count passed to setSpanCount from outside; later recalculations use it as their default.
     */
    protected int columnCount;
    /**
     * Weak so the manager does not keep a detached view alive; it starts and ends empty, which
     * makes calculateSpanCount fall back to its default.
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns defaultSpanCount unchanged when no view is attached, when the view has no width yet,
     * or when LayoutUtils reports no fixed column width. Otherwise it searches for a better count.
     */
    protected final int calculateSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = this.recyclerView.get();
        if (recyclerView == null) {
            // No recyclerView attached
            return defaultSpanCount;
        }

        if (recyclerView.getWidth() == 0) {
            // Recycler view width has not been set yet
            ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
            // The listener removes itself on its first callback, so each zero-width call schedules
            // exactly one later recalculation.
            GlobalLayoutListener listener = new GlobalLayoutListener(recyclerView);
            viewTreeObserver.addOnGlobalLayoutListener(listener);
            return defaultSpanCount;
        }

        int spanCount = defaultSpanCount;
        Context context = recyclerView.getContext();

        if (LayoutUtils.hasFixedColumnWidth(context)) {
            int recyclerViewWidth = recyclerView.getWidth();
            // The reference column width is the reference width split over the default count; the
            // loop then tries to reproduce that column width on the actual view.
            int static_column_width = LayoutUtils.getReferenceWidth(context)/ defaultSpanCount;

            // Pick the span count whose column width comes closest to the reference column width
            int min_width_diff = Integer.MAX_VALUE;
            int last_width_diff = Integer.MAX_VALUE;
            // Tries at most nine counts, from the default up to default+8. It stops early once the
            // difference grows again after a non-improving step. For example, with default 2,
            // reference 800 and view width 1200 the target is 400. Count 2 gives |600-400| = 200,
            // count 3 gives 0, and count 4 gives 100. That last value exceeds the previous 0, so
            // the loop breaks and returns 3.
            for (int test_span_count = defaultSpanCount; test_span_count < defaultSpanCount+9; test_span_count++) {
                int width_diff = Math.abs((recyclerViewWidth/test_span_count) - static_column_width);
                if (width_diff < min_width_diff) {
                    min_width_diff = width_diff;
                    spanCount = test_span_count;
                } else if (width_diff > last_width_diff) {
                    break;
                }

                last_width_diff = width_diff;
            }
        }

        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerView = new WeakReference<>(view);
        // Goes through super so the computed value does not overwrite columnCount; columnCount
        // stays the baseline for the next recalculation.
        super.setSpanCount(calculateSpanCount(columnCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Dropping the reference means later calculations, including a pending layout listener's,
        // use only the default until the next attach.
        this.recyclerView = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int count) {
        // Mirrors a count set from outside into columnCount so later recalculations start from it;
        // they set their own result through super, so it never becomes the default.
        super.setSpanCount(count);
        columnCount = count;
    }

    protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public GlobalLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Unregisters itself first, using the pre-Jelly Bean method name on older platforms, and
         * then recomputes with the now-known width. If the width is still zero, calculateSpanCount
         * registers a fresh listener.
         */
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Calls the superclass's setSpanCount directly, bypassing this class's override, so
            // the stored default columnCount is kept.
            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(columnCount));
        }
    }
}
