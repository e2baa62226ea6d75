/*
 * Tests the public ad classes end to end against the local SdkServer's settings.json, each test in
 * its own sandbox through SdkTestRunner. ScriptingWebView replaces the WebView, so the SDK's own
 * HTML ads run their script and talk to its bridge. The @Before method starts the SDK and waits
 * for its settings; tests then change the stored show orders in PreferenceStore before making or
 * refreshing an ad. Heard turns each callback into a word in heard, which is compared with
 * expected sequences. events() merges the events the server received with those still in
 * EventDatabase into "name network type message" strings, and watch() lets a shown ad close.
 */
package me.garrevo.cheshmakplussdk.advertise;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import me.garrevo.cheshmakplussdk.ScriptingWebView;
import me.garrevo.cheshmakplussdk.SdkRun;
import me.garrevo.cheshmakplussdk.SdkTestRunner;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.utils.ClassChecker;
import me.garrevo.cheshmakplussdk.eventlib.core.db.EventDatabase;
import me.garrevo.cheshmakplussdk.eventlib.core.model.Event;
import me.garrevo.cheshmakplussdk.example.R;
import me.garrevo.server.SdkServer;

/**
 * The ads, against the server replacement's settings.json: interstitial order vn (an
 * account without an interstitial zone), chsh; rewarded vn, ch; banner chsh, admob; MREC and
 * native admob; at most 3 interstitials in 60 s; time-out of an interstitial 5 s.
 */
@RunWith(SdkTestRunner.class)
@Config(shadows = ScriptingWebView.class)
public class AdsTest {
    SdkServer server;
    Activity activity;
    PreferenceStore store;
    /**
     * Filled on the main looper by Heard, in callback order; the tests compare it as an ordered
     * list.
     */
    final List<String> heard = new ArrayList<>();
    final Heard callback = new Heard();

    @Before
    public void start() throws Exception {
        server = SdkRun.start("settings.json");
        SdkRun.adMobMetaData();
        store = PreferenceStore.getExistingInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void interstitialFallsBackToTheNextNetworkThenShowsAndCloses() throws Exception {
        // Show orders are JSON arrays of objects with a network "name"; vn comes first and fails
        // with "token not available" before admob is tried.
        store.setInterstitialShowOrder("[{\"name\":\"vn\"},{\"name\":\"admob\"}]");
        GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity, callback);
        assertTrue(SdkRun.waitFor(() -> ad.isLoaded()));
        ad.show();
        watch();

        assertEquals(asList("loaded", "opened", "loaded", "closed"), heard); // the next one loads at once
        // Event strings are "name network type message", so a failed attempt carries its message
        // and a successful one ends at the type.
        assertTrue(events().containsAll(asList("latency vn in token not available", "latency admob in", "show admob in")));
    }

    @Test
    public void rewardedVideoFallsBackAndRewardsAWatchedVideo() throws Exception {
        GarrevoRewardedAd ad = new GarrevoRewardedAd(activity, callback);
        assertTrue(SdkRun.waitFor(() -> ad.isLoaded()));
        ad.show();
        watch();

        assertEquals(asList("loaded", "opened", "rewarded", "closed"), heard);
        // The rewarded order from the settings, vn then ch, is used as it is.
        assertTrue(events().containsAll(asList("latency vn rw token not available", "latency ch rw", "show ch rw")));
    }

    @Test
    public void bannerOfTheLayoutShowsTheOwnBanner() throws Exception {
        // Inflating the layout creates the banner, which starts loading by itself; the callback
        // set right after still hears its load.
        activity.setContentView(R.layout.example_ads);
        GarrevoBannerAd banner = activity.findViewById(R.id.example_banner);
        banner.setBannerCallback(callback);
        assertTrue(SdkRun.waitFor(() -> banner.getChildCount() == 1));

        assertEquals(asList("loaded"), heard);
        // The own (chsh) banner is a page in a WebView, and it has to be visible once loaded.
        assertTrue(banner.getChildAt(0) instanceof WebView);
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        assertTrue(events().containsAll(asList("latency chsh bn", "banner_seen chsh bn")));
    }

    @Test
    public void mrecOfTheLayoutShowsAnAdMobRectangle() throws Exception {
        activity.setContentView(R.layout.example_ads);
        GarrevoMrecAd mrec = activity.findViewById(R.id.example_mrec);
        mrec.setMrecCallback(callback);
        assertTrue(SdkRun.waitFor(() -> heard.contains("loaded")));

        assertTrue(mrec.getChildAt(0) instanceof AdView);
        assertTrue(events().contains("latency admob mr"));
    }

    @Test
    public void nativeBannerFillsTheAppsLayoutByIdNames() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The app's layout id is passed in; the ad fills its views found by the SDK's garrevo_ad_*
        // ids.
        new GarrevoNativeBannerAd(activity, container, R.layout.example_native, GarrevoNativeBannerAd.Token.HOME, callback);
        assertTrue(SdkRun.waitFor(() -> heard.contains("loaded")));

        assertEquals("AdMob", ((TextView) container.findViewById(R.id.garrevo_ad_headline)).getText().toString());
        // A missing field hides its view as INVISIBLE, so the app's layout keeps its size.
        assertEquals(View.INVISIBLE, container.findViewById(R.id.garrevo_ad_body).getVisibility()); // the ad has no body
        assertNotNull(((ImageView) container.findViewById(R.id.garrevo_ad_image)).getDrawable());
    }

    @Test
    public void ownInterstitialPageTalksToTheSdk() throws Exception {
        GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity, callback);
        assertTrue(SdkRun.waitFor(() -> ad.isLoaded())); // the page said onAdLoaded
        // Index 0 works because the static pages list starts empty in this test's own sandbox, and
        // the interstitial's page is the first loaded.
        ScriptingWebView page = ScriptingWebView.pages.get(0);
        ad.show(); // the page hears onShow() and sends an event
        shadowOf(Looper.getMainLooper()).idle();
        // Install runs the page's onclick, which both calls the tracking link and opens the ad's
        // store URI.
        page.tap("Install");
        assertTrue(SdkRun.waitFor(() -> server.requests().contains("GET track/in-1")));
        assertEquals(Uri.parse("https://shop.example/app-1"), shadowOf(activity).getNextStartedActivity().getData());
        page.tap("Close");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.requests().contains("POST ad/in"));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Only the first three callbacks are compared, because later ones depend on when the next
        // page finishes loading.
        assertEquals(asList("loaded", "opened", "loaded"), heard.subList(0, 3)); // and the next page loads
        assertTrue(events().containsAll(asList("page_shown chsh in", "click chsh in")));
    }

    @Test
    public void ownAdsKeepTheirPagesResourcesInTheCache() throws Exception {
        CachingWebViewClient client = new CachingWebViewClient(activity);
        // The ad pages are served from the server's ads directory under "ads/".
        String url = server.baseUrl() + "ads/bn.html";
        String first = read(client.shouldInterceptRequest(null, request(url)).getData());
        WebResourceResponse cached = client.shouldInterceptRequest(null, request(url));
        String second = read(cached.getData());

        assertTrue(first.contains("Banner ad"));
        assertEquals(first, second);
        // One GET on the server for two reads shows that the second came from the cache.
        assertEquals(1, Collections.frequency(server.requests(), "GET ads/bn.html"));
        assertEquals("text/html", cached.getMimeType()); // shown as a page
    }

    @Test
    public void aResourceCutOffOnTheWayIsNotCached() throws Exception {
        // Port 0 takes any free port on loopback. The thread reads request lines up to the blank
        // line that ends the headers; a null line at end of stream throws and is swallowed.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket peer = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(peer.getInputStream()));
                    while (!request.readLine().isEmpty()) { }
                    // a chunk of 1024 bytes announced, 8 sent, then the connection drops
                    peer.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nvar half".getBytes());
                } catch (Exception ignored) { }
            }).start();
            String url = "http://127.0.0.1:" + socket.getLocalPort() + "/ads/cut.js";
            // A null response makes the WebView fetch the resource itself, instead of getting a
            // truncated body.
            assertNull(new CachingWebViewClient(activity).shouldInterceptRequest(null, request(url)));
        }
        // cut.js would be cached under chp/ in the app's cache directory.
        assertFalse(new File(activity.getCacheDir(), "chp/cut.js").exists()); // the next request fetches it again
    }

    @Test
    public void anEventOfAPageIsTrackedWhateverTheBridgesConstructor() throws Exception {
        // The event has network chsh and type in, derived from the page's data.
        new WebViewHandler(activity, activity).sendEvent("page_shown", "{\"ad\":\"in-2\"}"); // made without the banner flag
        assertTrue(events().contains("page_shown chsh in"));
    }

    @Test
    public void anOwnAdWithoutContentFails() throws Exception {
        // This server's ads directory holds no ad files, and only the ad URL is pointed at it, so
        // the settings still come from the first server.
        SdkServer noAds = new SdkServer(new File("src/test/resources/sdkserver/settings.json"), new File("target/no-ads"));
        AdEndpoints.baseUrl = noAds.baseUrl();
        store.setInterstitialShowOrder("[{\"name\":\"chsh\"}]");
        new GarrevoInterstitialAd(activity, callback);
        assertTrue(SdkRun.waitFor(() -> heard.contains("failed")));
        noAds.stop();

        // The failure message of the own ad's latency event is checked.
        assertTrue(events().contains("latency chsh in htmlContent or url is null"));
    }

    @Test
    public void aNetworkThatNeverAnswersEndsInTheTimeOut() throws Exception {
        store.setInterstitialShowOrder("[{\"name\":\"vn\"},{\"name\":\"un\"}]"); // no Unity placement gets ready
        GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity, callback);
        // About 1 s of real time with no callback shows that the order neither loaded nor failed
        // before the time-out.
        SdkRun.idle();
        assertTrue(heard.isEmpty());
        // Moving the clock 5 s fires the interstitial's time-out from settings.json, which gives
        // exactly one failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(asList("failed"), heard);
        assertFalse(ad.isLoaded());
    }

    @Test
    public void interstitialShowsAreCappedWithinTheWindow() throws Exception {
        store.setInterstitialShowOrder("[{\"name\":\"admob\"}]");
        GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity, callback);
        assertTrue(SdkRun.waitFor(() -> ad.isLoaded()));
        // Four show-and-close rounds of 3 s each all fall inside the 60 s window, so the cap of 3
        // allows only three "opened".
        for (int i = 0; i < 4; i++) {
            ad.show();
            watch();
        }

        assertEquals(3, Collections.frequency(heard, "opened"));
    }

    @Test
    public void aNetworkThatMissesItsOddsIsTriedAfterTheOthers() throws Exception {
        // "p" is the odds of a network being tried in its place: al has 0 and misses, so vn, with
        // 1, is tried first and al only after vn fails.
        store.setInterstitialShowOrder("[{\"name\":\"al\",\"p\":0},{\"name\":\"vn\",\"p\":1}]");
        GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity, callback);
        assertTrue(SdkRun.waitFor(() -> ad.isLoaded()));

        List<String> events = events();
        assertTrue(events.indexOf("latency vn in token not available") < events.indexOf("latency al in"));
    }

    @Test
    public void aRefreshStartsAFreshInterstitialSessionThatTheAppHears() throws Exception {
        store.setInterstitialShowOrder("[{\"name\":\"un\"}]"); // no Unity placement gets ready
        GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity, callback);
        // Timeline: refresh at 3 s; at 6 s nothing is heard, although 5 s have passed since the
        // start, because the refresh reset the time-out; at 8 s, 5 s after the refresh, the
        // failure comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ad.onRefresh(); // its time-out is 5 s from here
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(asList("failed"), heard);

        store.setInterstitialShowOrder("[{\"name\":\"admob\"}]");
        // The refresh reads the order stored just before, so admob alone is tried and loads.
        ad.onRefresh(); // the new order alone
        assertTrue(SdkRun.waitFor(() -> ad.isLoaded()));
        assertEquals(asList("failed", "loaded"), heard);
    }

    @Test
    public void aRefreshStartsAFreshRewardedSessionThatTheAppHears() throws Exception {
        store.setRewardedShowOrder("[{\"name\":\"un\"}]");
        GarrevoRewardedAd ad = new GarrevoRewardedAd(activity, callback);
        // The rewarded time-out is 10 s: refresh at 6 s, nothing at 12 s, and the failure at 16 s,
        // 10 s after the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ad.onRefresh(); // its time-out is 10 s from here
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(asList("failed"), heard);

        store.setRewardedShowOrder("[{\"name\":\"ch\"}]");
        ad.onRefresh();
        assertTrue(SdkRun.waitFor(() -> ad.isLoaded()));
        assertEquals(asList("failed", "loaded"), heard);
    }

    /** An app built without AdMob's SDK. */
    @Implements(ClassChecker.class)
    public static class WithoutAdMob {
        @Implementation
        public static boolean isClassPresent(String className) {
            return !className.startsWith("com.google.android.gms.ads.");
        }
    }

    @Test
    @Config(shadows = WithoutAdMob.class, instrumentedPackages = "me.garrevo.cheshmakplussdk.core.utils")
    public void aNetworkWhoseSdkIsMissingIsPassedOver() throws Exception {
        store.setInterstitialShowOrder("[{\"name\":\"admob\"},{\"name\":\"al\"}]");
        GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity, callback);
        assertTrue(SdkRun.waitFor(() -> ad.isLoaded()));

        assertEquals(asList("loaded"), heard);
        // The missing SDK is logged as "dependency not found" and the order moves on to al, which
        // loads; the app hears only one "loaded".
        assertTrue(events().containsAll(asList("latency admob in dependency not found", "latency al in")));
    }

    /** A full-screen ad stays 3 s, then closes by itself. */
    private static void watch() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The ad events, sent or still stored: name, network, ad type and the failure's message. */
    private List<String> events() throws Exception {
        // Idling first gives pending events time to be sent or stored before both sources are
        // read.
        SdkRun.idle();
        // A copy, so adding the stored events leaves the server's list unchanged.
        List<JSONObject> all = new ArrayList<>(server.events());
        for (Event event : EventDatabase.getEvents(100))
            all.add(new JSONObject(event.getJson()));
        List<String> events = new ArrayList<>();
        for (JSONObject event : all)
            events.add((event.optString("nm") + " " + event.optString("pv") + " " + event.optString("tp") + " "
                    + event.getJSONObject("d").optString("msg")).trim());
        return events;
    }

    private static WebResourceRequest request(String url) {
        // A minimal GET request for one URL, with no headers and not for the main frame, as passed
        // to shouldInterceptRequest.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static String read(InputStream in) throws Exception {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The rewarded callbacks map to the same words as the interstitial ones, so both ad types are
     * checked against the same sequences.
     */
    class Heard implements InterstitialCallback, RewardedCallback, BannerCallback {
        public void onAdLoaded() { heard.add("loaded"); }
        public void onAdFailedToLoad() { heard.add("failed"); }
        public void onAdOpened() { heard.add("opened"); }
        public void onAdClosed() { heard.add("closed"); }
        public void onRewarded() { heard.add("rewarded"); }
        public void onRewardedVideoAdOpened() { heard.add("opened"); }
        public void onRewardedVideoAdClosed() { heard.add("closed"); }
        public void onRewardedVideoAdLoaded() { heard.add("loaded"); }
        public void onRewardedVideoAdFailedToLoad() { heard.add("failed"); }
    }
}
