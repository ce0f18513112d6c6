/*
 * Robolectric tests for the Html111658 web screen, driven through its WebViewClient,
 * WebChromeClient and download listener. They check the start page and title, andromo links, the
 * intent each link scheme starts, the toast for each scheme when no app can open it, downloads,
 * the refresh indicator and the back and up keys. The WebView's pause, resume and saved history
 * are covered too, as is Glide finding its configuration in the manifest. start() may be called
 * again within a test and replaces every field, so later checks act on the new screen.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Html111658Test {
    /**
     * The screen's pages are bundled assets, and every expected URL is built from this prefix.
     */
    private static final String ASSETS = "file:///android_asset/Html111658";

    private ActivityController<Html111658> controller;
    private Html111658 activity;
    private ShadowActivity shadowActivity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void startScreen() {
        start(null);
    }

    private void start(Intent intent) {
        // A null intent means no page extra, so the screen opens its default index.html.
        controller = Robolectric.buildActivity(Html111658.class, intent).setup();
        activity = controller.get();
        shadowActivity = shadowOf(activity);
        // webView is read straight from the activity, which works because the test sits in the
        // same package.
        webView = activity.webView;
        // Links are tested through the client Robolectric records on the WebView, not through real
        // page loads.
        client = shadowOf(webView).getWebViewClient();
    }

    private boolean open(String url) {
        // True means the screen handled the link itself; false lets the WebView load it.
        return client.shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void showsConfiguredPageUnderItsTitle() {
        assertEquals(ASSETS + "/index.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.Html111658_activity_title), activity.getTitle().toString());
    }

    @Test
    public void appLinkOpensScreenOnGivenPage() {
        // openAppLink turns this into the component Html111658 with "/tenses.html" as the page
        // extra.
        assertTrue(open("andromo://Html111658/tenses.html"));
        Intent started = shadowActivity.getNextStartedActivity();
        assertEquals(Html111658.class.getName(), started.getComponent().getClassName());

        // Starting a new screen from that intent checks that the page extra decides which asset is
        // loaded.
        start(started);
        assertEquals(ASSETS + "/tenses.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void schemesStartTheirIntents() {
        String[][] cases = {
                {"tel:555-1234", Intent.ACTION_DIAL, "tel:5551234"},
                {"sms:5551234", Intent.ACTION_VIEW, "sms:5551234"},
                {"smsto:5551234", Intent.ACTION_VIEW, "smsto:5551234"},
                {"mailto:someone@example.com", Intent.ACTION_VIEW, "mailto:someone@example.com"},
                {"geo:51.5,-0.1", Intent.ACTION_VIEW, "geo:51.5,-0.1"},
                {"market://details?id=x", Intent.ACTION_VIEW, "market://details?id=x"},
                {"vnd.youtube:abc", Intent.ACTION_VIEW, "vnd.youtube:abc"},
        };
        for (String[] c : cases) {
            assertTrue(c[0], open(c[0]));
            Intent started = shadowActivity.getNextStartedActivity();
            assertEquals(c[0], c[1], started.getAction());
            assertEquals(c[0], c[2], started.getDataString());
        }

        // https is left to the WebView, so nothing is started.
        assertFalse(open("https://example.com/"));
        // An empty URL is consumed, and the null check below confirms that no intent was queued
        // for it.
        assertTrue(open(""));
        assertNull(shadowActivity.getNextStartedActivity());
    }

    @Test
    public void aboutBlankRepeatsTheLastLink() {
        // Remembers tel:5551234 as the last link. The dial intent is consumed on the next line so
        // only the repeat is checked.
        open("tel:5551234");
        shadowActivity.getNextStartedActivity();
        // about:blank repeats the last link, so the expected action is ACTION_DIAL again.
        assertTrue(open("about:blank"));
        assertEquals(Intent.ACTION_DIAL, shadowActivity.getNextStartedActivity().getAction());

        // After an https link, about:blank reloads that page in the WebView instead of starting an
        // intent.
        open("https://example.com/");
        assertTrue(open("about:blank"));
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void missingAppsShowTheirOwnMessages() {
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent. Since no other apps are installed here, every scheme takes its
        // failure path.
        shadowOf(activity.getApplication()).checkActivities(true);
        Object[][] cases = {
                {"tel:5551234", R.string.dialer_not_available},
                {"sms:5551234", R.string.no_app_found_to_open_url},
                {"mailto:someone@example.com", R.string.no_email_clients_configured},
                {"geo:51.5,-0.1", R.string.no_app_found_to_open_map_location},
                {"market://details?id=x", R.string.no_app_found_to_open_market_link},
                {"vnd.youtube:abc", R.string.no_app_found_to_open_url},
        };
        for (Object[] c : cases) {
            assertTrue(open((String) c[0]));
            assertEquals(activity.getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
        }

        // No activity named Missing exists, so openAppLink returns false and the toast formats the
        // whole URL into failed_to_open_url.
        open("andromo://Missing/page.html");
        assertEquals(activity.getString(R.string.failed_to_open_url, "andromo://Missing/page.html"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadOpensWithItsTypeElseTheUrlAlone() {
        String url = "https://example.com/rules.pdf";
        // Without checkActivities nothing fails, so the first attempt already starts a view intent
        // that carries both the URL and the MIME type.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
        Intent started = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url, started.getDataString());
        assertEquals("application/pdf", started.getType());

        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName(activity.getPackageName(), "Browser");
        // The filter declares the https scheme and no type. An intent carrying a type cannot match
        // a filter without one, so only the untyped retry can resolve. CATEGORY_DEFAULT is needed
        // because implicit startActivity intents resolve only to filters that include it.
        IntentFilter urls = new IntentFilter(Intent.ACTION_VIEW);
        urls.addCategory(Intent.CATEGORY_DEFAULT);
        urls.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, urls);
        // The typed attempt finds no activity, and the screen falls back to the URL alone, which
        // this fake browser accepts.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/x-unknown", 1);
        started = shadowActivity.getNextStartedActivity();
        assertEquals(url, started.getDataString());
        assertNull(started.getType());
    }

    @Test
    public void refreshBackAndUp() {
        client.onPageStarted(webView, ASSETS + "/index.html", null);
        // The refresh item's action view is expanded while a page loads and collapsed when it
        // finishes.
        assertTrue(activity.refreshItem.isActionViewExpanded());
        client.onPageFinished(webView, ASSETS + "/index.html");
        assertFalse(activity.refreshItem.isActionViewExpanded());

        assertTrue(activity.onOptionsItemSelected(activity.refreshItem));
        // Choosing refresh reloads the WebView exactly once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        shadowOf(webView).pushEntryToHistory(ASSETS + "/index.html");
        shadowOf(webView).pushEntryToHistory(ASSETS + "/tenses.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two pages in history the first back press goes back and is consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Only one page is left, so this press does not call goBack, and the count below stays at
        // 1.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(ASSETS + "/index.html", webView.getUrl());

        // The up button finishes the screen through Navigation.handleOptionsItem.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageRequestsAreAnswered() {
        WebChromeClient chromeClient = shadowOf(webView).getWebChromeClient();
        final Object[] answer = new Object[2];
        chromeClient.onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answer[0] = origin;
                answer[1] = allow;
            }
        });
        assertEquals("https://example.com", answer[0]);
        // The prompt is answered for the requesting origin with permission denied.
        assertEquals(false, answer[1]);

        final long[] quota = new long[1];
        // The arguments are the current quota 0, an estimated database size of 1000 and a total
        // quota of 0.
        chromeClient.onExceededDatabaseQuota("", "db", 0, 1000, 0, new WebStorage.QuotaUpdater() {
            @Override
            public void updateQuota(long newQuota) {
                quota[0] = newQuota;
            }
        });
        // The test expects the new quota to be twice the estimated size, 2 × 1000 = 2000.
        assertEquals(2000, quota[0]);
    }

    @Test
    public void pauseResumeAndRestoredState() {
        shadowOf(webView).pushEntryToHistory(ASSETS + "/tenses.html");
        // Pause and resume must reach the WebView, which stops and restarts its timers and
        // scripts.
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(webView).wasOnResumeCalled());

        // recreate() destroys the activity and builds a new one from saved state, so the restored
        // WebView must come back on the page from its history rather than index.html.
        controller.recreate();
        WebView restored = controller.get().webView;
        assertEquals(ASSETS + "/tenses.html", restored.getUrl());
    }

    @Test
    public void glideFindsTheConfiguration() {
        // ManifestParser collects the GlideModule classes declared as meta-data in the manifest.
        // Exactly one is expected, so a duplicate or extra declaration fails the test.
        List<GlideModule> modules = new ManifestParser(activity).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);
    }
}
