/*
 * Stateless helpers for moving between screens. One finds a screen's position in its own section
 * list by comparing fully qualified class names. The other treats the up button as finishing the
 * screen and reports any other menu item as unhandled.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

import android.app.Activity;
import android.view.MenuItem;

public final class Navigation {
    private Navigation() {
    }

    /**
     * The index of the activity's class among its getActivityClassNames(), entries compared as
     * package name, a dot, then the entry; -1 when none matches.
     */
    public static int getCurrentIndex(AndromoActivity activity) {
        String[] classNames = activity.getActivityClassNames();
        String thisName = activity.getClass().getName();
        for (int i = 0; i < classNames.length; i++) {
            // For example, class com.sydedex.advancenenglishgrammarrulesnew.Html111658 matches the
            // entry "Html111658" when the package is com.sydedex.advancenenglishgrammarrulesnew.
            // The first match wins, so a duplicated entry returns its lower index.
            if (thisName.equals(activity.getPackageName() + "." + classNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The up button finishes the screen, back to the dashboard; other items are left to the
     * caller.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        // android.R.id.home is the item id the action bar sends for the up arrow.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
