/*
 * Shared base for the content screens. onCreate runs the subclass's setContentLayout, then turns
 * on the action bar's up arrow, and every menu choice goes to Navigation before the framework sees
 * it. Subclasses supply their section list, title, ad switch and layout;
 * Navigation.getCurrentIndex uses getActivityClassNames to find the screen's place in that list.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

/**
 * Base of the content screens: lays out the content, shows an up button and hands it to
 * Navigation; each screen sets its own title through setActivityTitle.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    /**
     * Entries are class names relative to the app package, and Navigation.getCurrentIndex prefixes
     * them with the package name and a dot.
     */
    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    protected abstract boolean isAdEnabled();

    protected abstract void setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the action bar is touched so the subclass's content is already
        // in place. getSupportActionBar returns null when the theme has no action bar, and the
        // null check covers that case.
        setContentLayout();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setActivityTitle(int resId) {
        setTitle(resId);
    }

    /**
     * Empties the ad layout; subclasses attach a fresh ad after calling this.
     */
    public void reloadAd() {
        ((LinearLayout) findViewById(R.id.contentAdLayout)).removeAllViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Navigation consumes only the up button, by finishing the screen; every other item falls
        // through to the framework's handling.
        return Navigation.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    public static class AdHelper {
        /**
         * The ad type "none" shows no ad; any other type does.
         */
        public boolean shouldShow(Activity activity, String adType) {
            // Constant first, so a null adType yields true rather than throwing.
            return !"none".equals(adType);
        }
    }
}
