/*
 * Concrete launcher screen. DashboardActivity hosts the grid, this class fills it with the
 * sections from the activity_000_classes array, keeps the action bar visible and turns the ad off.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

/**
 * The launcher screen: the dashboard under its action bar, listing the sections of
 * R.array.activity_000_classes.
 */
public class Dashboard extends DashboardActivity {
    /**
     * Static because the helper holds no state, so one instance serves every Dashboard.
     */
    private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();

    @Override
    protected boolean shouldHideActionBar() {
        // False keeps the action bar shown; LaunchTest checks that it is visible on first launch.
        return false;
    }

    @Override
    protected boolean shouldShowAd() {
        // The literal "none" makes AdHelper.shouldShow return false, so the dashboard never shows
        // an ad.
        return adHelper.shouldShow(this, "none");
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
