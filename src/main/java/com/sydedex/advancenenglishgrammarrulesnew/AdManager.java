/*
 * Puts a placeholder ad into a LinearLayout that the caller supplies. attachAd always adds one,
 * and attachPlacedAd first asks the activity's isAdEnabled, so screens built on AndromoActivity
 * decide for themselves whether the placeholder appears.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for an ad network, which is not rebuilt: an ad is one plain placeholder view reading
 * "Ad".
 */
public final class AdManager {
    private AdManager() {
    }

    public static void attachAd(Activity activity, LinearLayout layout) {
        TextView adView = new TextView(activity);
        adView.setText("Ad");
        // Each call adds another view and never removes the earlier ones, so callers empty the
        // layout first, as AndromoActivity.reloadAd does.
        layout.addView(adView);
    }

    public static void attachPlacedAd(AndromoActivity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (activity.isAdEnabled()) {
            attachAd(activity, layout);
        }
    }

    /**
     * The network's refresh on each create; the stand-in has nothing to refresh.
     */
    public static void update() {
    }
}
