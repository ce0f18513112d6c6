/*
 * Reads the dashboard's column settings from resources and the display. Whether columns have a
 * fixed width comes from a boolean resource. The reference width is the shorter side of the screen
 * in pixels.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

import android.content.Context;
import android.util.DisplayMetrics;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    public static boolean hasFixedColumnWidth(Context context) {
        return context.getResources().getBoolean(R.bool.dashboard_fixed_column_width);
    }

    /**
     * The width in pixels that the default column count is laid out for: the screen's shorter
     * side, so a wider view gets more columns of about the same width.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1080 by 1920 gives 1080, and the same screen rotated to 1920 by 1080 also
        // gives 1080, so the result does not change with orientation.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
