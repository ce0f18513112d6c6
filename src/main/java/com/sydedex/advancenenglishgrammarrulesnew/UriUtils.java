/*
 * Stateless checks and conversions on URIs. They spot andromo app links and schemes the app will
 * not hand to other apps, make a decoded string for display, turn a phone link into a dialable
 * tel: URI and cut the scheme prefix out of raw text.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import java.util.Arrays;
import java.util.List;

public final class UriUtils {
    /**
     * Schemes that only the WebView loads itself and never hands to another app.
     */
    private static final List<String> BLOCKED_SCHEMES = Arrays.asList("javascript", "file", "about", "data");

    private UriUtils() {
    }

    public static boolean isAppLink(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    public static String getDisplayString(Uri uri) {
        // Percent escapes are decoded for reading, so "a%20b" shows as "a b". The result is only
        // for display, and parsing it back can give a different URI.
        return Uri.decode(uri.toString());
    }

    /**
     * A tel: URI holding just the dialable number.
     */
    public static Uri toDialUri(Uri uri) {
        // For example "tel:555-1234" becomes "tel:5551234"; Html111658Test expects that number on
        // the ACTION_DIAL intent.
        return Uri.fromParts("tel", PhoneNumberUtils.stripSeparators(uri.getSchemeSpecificPart()), null);
    }

    public static boolean isBlockedScheme(Uri uri) {
        // A relative URI has a null scheme, which the list does not contain, so the result is
        // false. The comparison is case-sensitive.
        return BLOCKED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * The scheme of the text with its colon, as "javascript:" for "javascript:alert(1)".
     */
    public static String describeScheme(String text) {
        // When the text has no colon, indexOf gives -1, the end index becomes 0 and the result is
        // empty.
        return text.substring(0, text.indexOf(':') + 1);
    }
}
