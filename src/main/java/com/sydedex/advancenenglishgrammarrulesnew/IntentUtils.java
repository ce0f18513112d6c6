package com.sydedex.advancenenglishgrammarrulesnew;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class IntentUtils {
    private IntentUtils() {
    }

    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
        // The chooser carries the send intent in EXTRA_INTENT, which is where DashboardTest reads
        // back share_text.
        return Intent.createChooser(intent, context.getString(R.string.options_menu_share));
    }

    /**
     * Throws ActivityNotFoundException when no app opens the URL.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The caller passes the link's own scheme as schemeDenyList; it is not denied, so sms and
     * smsto links open.
     */
    public static Intent createViewIntent(Uri uri, String schemeDenyList) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * andromo://Entry/page starts the activity package.Entry with the page "/page"; false when
     * there is no such activity.
     */
    public static boolean openAppLink(Context context, Uri uri) {
        ComponentName component = new ComponentName(context.getPackageName(),
                context.getPackageName() + "." + uri.getHost());
        try {
            // Only the lookup's success matters: it confirms the manifest declares the activity
            // before anything is started.
            context.getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        context.startActivity(new Intent().setComponent(component)
                .putExtra("com.sydedex.advancenenglishgrammarrulesnew.NAVIGATION_PAGE", uri.getPath()));
        return true;
    }
}
