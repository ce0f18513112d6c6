/*
 * Gives back a copy of a URI rebuilt through Uri.Builder, with the scheme normalised by
 * normalizeScheme. rewrite returns the same result as rebuild.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

import android.net.Uri;

public final class UriRewriter {
    private UriRewriter() {
    }

    /**
     * The URI that the intent opens. No caller tells what the number means, so it is not used.
     */
    public static Uri rewrite(Uri uri, int code) {
        return rebuild(uri);
    }

    /**
     * The URI rebuilt from its parts, its scheme in lower case.
     */
    public static Uri rebuild(Uri uri) {
        return uri.buildUpon().build().normalizeScheme();
    }
}
