/*
 * A holder that is never instantiated, whose single-value Placement enum is handed to
 * AdManager.attachPlacedAd.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        DEFAULT
    }
}
