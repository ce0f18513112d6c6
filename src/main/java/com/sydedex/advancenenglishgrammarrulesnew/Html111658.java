/*
 * Runs a WebView screen. It loads an asset page named by an intent extra, restores earlier state,
 * or loads a default URL. Link clicks pass through UrlClient.handleUrl, which sends special
 * schemes (app links, tel, sms, mailto, geo, market, vnd.youtube) to outside apps and lets
 * ordinary links load inline. UrlClient remembers the last URL so it can recover from about:blank.
 * ChromeClient grants storage quota and connects the page's geolocation prompts to runtime
 * permissions. The pending callback is kept until onRequestPermissionsResult answers it.
 * Page-start and page-finish events drive the refresh menu's loading animation.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html111658 extends AndromoActivity {
    WebView webView;
    int navigationIndex = -1;
    MenuItem refreshItem;
    /**
     * Fine location first, coarse second. Both are checked by index and requested together under
     * request code 1, which onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();
    private int savedIndex = -1;

    /**
     * With externalLinks false, sms and smsto links go through openExternalUri, and ordinary links
     * load inside the web view instead of an outside browser.
     */
    private boolean externalLinks = false;
    private boolean pageLoading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Callback and origin held between a geolocation prompt and the permission result that answers
     * it.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Calls a no-argument WebView method by name through reflection. Any lookup or invocation
     * failure is swallowed, and nothing happens when the web view is null.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Html111658_activity_title);
    }

    @Override
    protected final boolean isAdEnabled() {
        // Passes the placement name "none" to the shared helper, which decides if an ad shows on
        // this screen.
        return adHelper.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public final void reloadAd() {
        super.reloadAd();

        LinearLayout adView = findViewById(R.id.contentAdLayout);
        AdManager.attachPlacedAd(this, adView, AdConfig.Placement.DEFAULT);
    }

    /**
     * Does nothing before the menu exists; onCreateOptionsMenu replays the animation from
     * pageLoading once refreshItem is set.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (navigationIndex == -1) {
            navigationIndex = Navigation.getCurrentIndex(this);
        }

        setActivityTitle(R.string.Html111658_activity_title);

        // The CookieSyncManager instance must exist here, because onPause, onResume and
        // onPageFinished call getInstance on it.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());

        // The settings flag and the Chrome client's prompt both follow this field; while it is
        // false, every page location request is denied.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new UrlClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // Stores web databases under this app's own data directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        // On Lollipop and newer, mixed HTTP/HTTPS content loads in compatibility mode and
        // third-party cookies are accepted for this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // The same flag turns on pinch zoom, overview fitting and wide viewport, while the
        // on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to an app that views the URL with its MIME type. If none exists,
        // IntentUtils.openUrl opens the URL by other means.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openUrl(webView.getContext(), url);
                }
            }
        });

        String navigationPage = "";
        Intent i = getIntent();
        if (i != null) {
            navigationPage = i.getStringExtra("com.sydedex.advancenenglishgrammarrulesnew.NAVIGATION_PAGE");
        }
        if (navigationPage != null && !navigationPage.equals("")) {
            String url = "file:///android_asset/Html111658" + navigationPage;
            webView.loadUrl(url);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html111658_webview_content));
            }
        }

        LinearLayout adView = findViewById(R.id.contentAdLayout);
        AdManager.attachPlacedAd(this, adView, AdConfig.Placement.DEFAULT);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // Kept so page callbacks can expand and collapse the refresh item's action view; a page
        // that began loading before the menu existed starts its animation here.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            startRefreshAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The Back key first walks the web view's history; only when there is no earlier page does the
     * activity handle it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                webView.reload();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Pauses the web view's own processing through reflection and stops cookie syncing; onResume
     * undoes both in the same order.
     */
    protected void onPause() {
        super.onPause();

        invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();
    }

    /**
     * Handles only request code 1, and only while a geolocation callback is pending. An empty
     * result array, which happens when the request is interrupted, counts as denied. A single
     * denied permission also denies. The answer is not retained, and the pending fields are
     * cleared so a later prompt starts fresh.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {

            boolean allAccepted = false;
            if (grantResults.length > 0) {
                allAccepted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allAccepted = false;
                        break;
                    }
                }
            }

            this.pendingGeoCallback.invoke(this.pendingGeoOrigin, allAccepted, false);
            this.pendingGeoCallback = null;
            this.pendingGeoOrigin = null;

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void onResume() {
        super.onResume();

        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();
    }

    /**
     * Stores only the web view's history in the bundle; onCreate reads it back when no navigation
     * page extra is present.
     */
    public void onSaveInstanceState(Bundle outState) {
        webView.saveState(outState);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    private final class ChromeClient extends WebChromeClient {

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier,
                long currentQuota, long estimatedSize,
                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Just set it to double what was requested
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                // Leave geolocation disabled
                callback.invoke(origin, false, false);
                return;
            }

            if (ContextCompat.checkSelfPermission(Html111658.this, locationPermissions[0]) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(Html111658.this, locationPermissions[1]) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;

                if (ActivityCompat.shouldShowRequestPermissionRationale(Html111658.this, locationPermissions[0]) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Html111658.this, locationPermissions[1])) {
                    // Show an explanation

                    String message = getString(R.string.location_permission_request);

                    DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // OK starts the runtime request, answered later in
                            // onRequestPermissionsResult. Cancel denies the page at once.
                            switch (id) {
                                case DialogInterface.BUTTON_POSITIVE: {
                                    ActivityCompat.requestPermissions(Html111658.this, locationPermissions, 1);
                                    break;
                                }

                                case DialogInterface.BUTTON_NEGATIVE: {
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    break;
                                }

                                case DialogInterface.BUTTON_NEUTRAL:
                                default:
                                    break;
                            }
                        }
                    };

                    // Dismissing the dialog without a button also denies the page's request.
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                        }
                    };

                    new AlertDialog.Builder(Html111658.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, buttonListener)
                            .setNegativeButton(android.R.string.cancel, buttonListener)
                            .setOnCancelListener(cancelListener)
                            .create().show();

                } else {
                    // Request permissions
                    ActivityCompat.requestPermissions(Html111658.this, locationPermissions, 1);
                }
            }
        }
    }

    private final class UrlClient extends WebViewClient {

        /**
         * Last URL handled or passed to the web view; the about:blank branch of handleUrl uses it
         * to redo or reload the previous navigation.
         */
        String lastUrl = "";

        /**
         * Starts an activity for the action and URI. Any exception shows the given message, unless
         * its id is 0, and returns false. lastUrl is updated before the attempt either way.
         */
        private boolean launchIntent(String action, Uri uri, int errorMessageId) {
            lastUrl = uri.toString();
            try {
                Intent i = new Intent(action, uri);
                startActivity(i);
            } catch (Exception ex) {
                if (errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }

                return false;
            }

            return true;
        }

        /**
         * Builds a view intent that excludes the given scheme list, and shows a toast and returns
         * false if starting it throws.
         */
        private boolean openExternalUri(Uri uri, String schemeDenyList) {
            lastUrl = uri.toString();

            try {
                Intent intent = IntentUtils.createViewIntent(uri, schemeDenyList);
                startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }

        /**
         * Returning true means the web view must not load the URL itself. Checks run in a fixed
         * order: app link, then tel, sms/smsto (only when externalLinks is false), mailto, geo,
         * market and vnd.youtube. Then come the external-links branch, the webkit asset page and
         * about:blank. Any other URL is recorded and left to the web view.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String uriString = uri.toString();

            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html111658.this, uri)) {
                    Toast.makeText(Html111658.this.getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.getDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // tel links become dial URIs, so the dialer opens with the number filled in but no
                // call is placed.
                Uri telUri = UriRewriter.rewrite(UriUtils.toDialUri(uri), 5432);
                launchIntent(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
                return true;
            } else if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri smsUri = UriRewriter.rewrite(uri, 5432);
                openExternalUri(smsUri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                Uri emailUri = UriRewriter.rewrite(uri, 5418);
                launchIntent(Intent.ACTION_VIEW, emailUri, R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                Uri geoUri = UriRewriter.rewrite(uri, 5418);
                launchIntent(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                Uri marketUri = UriRewriter.rewrite(uri, 5432);
                launchIntent(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                Uri youtubeUri = UriRewriter.rewrite(uri, 5383);
                launchIntent(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
                return true;
            } else if (externalLinks) {

                // Kept outside the try so the catch can tell how far processing got and name the
                // most specific URI in its error toast.
                Uri resultUri = null;
                String result = null;

                try {
                    // Trap any blacklisted schemes to display a better error
                    if (UriUtils.isBlockedScheme(uri)) {
                        // A blocked scheme is passed back to the web view by returning false,
                        // rather than being opened outside.
                        lastUrl = uriString;
                        return false;
                    }

                    resultUri = UriRewriter.rebuild(uri);

                    result = resultUri.toString();

                    try {
                        IntentUtils.openUrl(view.getContext(), result);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url,
                                Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = result;
                    return true;

                } catch (Exception ex) {
                    // Give a more appropriate error if this is a blacklisted scheme.
                    if (UriUtils.isBlockedScheme(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.describeScheme(UriUtils.getDisplayString(uri))),
                                Toast.LENGTH_SHORT).show();

                        lastUrl = uriString;
                        return true;
                    }

                    if (resultUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayString(resultUri)),
                                Toast.LENGTH_SHORT).show();

                        lastUrl = result;
                        return true;
                    }

                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayString(uri)),
                            Toast.LENGTH_SHORT).show();

                    lastUrl = uriString;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(uriString)) {
                // Let the web view load it normally.
                return false;
            } else if ("about:blank".equalsIgnoreCase(uriString)) {
                boolean handled = false;

                // Try to sniff if we aware of the previous link scheme
                Uri previousUri = Uri.parse(lastUrl);
                if (previousUri != null) {
                    // If the scheme is one we know how to handle, recall this function with the proper
                    // data so we get the code for that handled
                    String previousScheme = previousUri.getScheme();
                    if ("andromo".equals(previousScheme) ||
                            "tel".equals(previousScheme) ||
                            "mailto".equals(previousScheme) ||
                            "geo".equals(previousScheme) ||
                            "market".equals(previousScheme) ||
                            "vnd.youtube".equals(previousScheme) ||
                            "sms".equals(previousScheme) ||
                            "smsto".equals(previousScheme)) {
                        handled = true;
                    }
                }

                if (handled) {
                    handleUrl(view, previousUri);
                    return true;
                } else {
                    // If no match, just reload page
                    view.loadUrl(lastUrl);
                    return true;
                }
            }

            lastUrl = uriString;
            return false;
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed, so nothing loads, and it is stored as lastUrl.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }

            Uri uri = Uri.parse(url);
            return handleUrl(view, uri);
        }

        public final void onLoadResource(WebView view, String url) {
        }

        /**
         * Ends the loading state, collapses the refresh animation and writes cookies to storage
         * after each page.
         */
        public final void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            CookieSyncManager.getInstance().sync();
        }

        /**
         * The flag lets onCreateOptionsMenu restart the animation if the menu is built while a
         * page is still loading.
         */
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageLoading = true;
            startRefreshAnimation();
        }

        /**
         * Load errors get no handling here, so pageLoading is cleared only by onPageFinished.
         */
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            return;
        }

        /**
         * Defers entirely to the default client, so every request is loaded normally.
         */
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }
}
