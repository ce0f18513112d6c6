/*
 * Robolectric tests for the launcher dashboard. Each test starts a fully set-up Dashboard and
 * checks one thing: the first tile opens its section, the share menu item starts a chooser, a
 * ColumnGridLayoutManager changes its column count only after a layout pass, and the grid drops
 * its adapter once it is taken out of the view tree.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private Dashboard dashboard;
    private RecyclerView grid;

    @Before
    public void startDashboard() {
        // setup() runs create, start, resume and the first layout, so the grid already has child
        // tiles before any test runs.
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        grid = dashboard.findViewById(R.id.recyclerView);
    }

    @Test
    public void tappingSectionOpensIt() {
        // Child 0 is the first bound tile, so this expects the first entry of activity_000_classes
        // to name Html111658.
        grid.getChildAt(0).performClick();

        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Html111658.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareStartsChooserWithShareText() {
        // R.id.share is handled by the options menu code that Dashboard inherits, and the test
        // expects it to consume the item.
        assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.share)));

        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(dashboard.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void columnCountFollowsWidthOnceLaidOut() {
        // The worked example: a 1080 px reference width at 3 spans, in a 1600 px wide view.
        RecyclerView recyclerView = new RecyclerView(dashboard);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(dashboard, 3);
        recyclerView.setLayoutManager(layoutManager);
        // At mdpi one dp is one pixel, so the display's shorter side is 1080 px. Three spans over
        // 1080 px is about 360 px per column, and the 1600 px view fits about 4.4 of them.
        dashboard.addContentView(recyclerView, new ViewGroup.LayoutParams(1600, 100));

        // The span count stays at the constructor value until layout has run.
        assertEquals(3, layoutManager.getSpanCount());
        // Idling the main looper runs the pending layout pass in which the count is recomputed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, layoutManager.getSpanCount());

        // Reattached and laid out again, it still starts from 3 and keeps 4.
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        parent.removeView(recyclerView);
        parent.addView(recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, layoutManager.getSpanCount());
    }

    @Test
    public void gridDropsAdapterWhenDetached() {
        ((ViewGroup) grid.getParent()).removeView(grid);

        // Expects the grid to let go of its adapter once it is removed from the window.
        assertNull(grid.getAdapter());
    }
}
