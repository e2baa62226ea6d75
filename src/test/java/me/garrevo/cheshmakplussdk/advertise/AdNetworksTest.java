/*
 * Tests the SDK's per-network managers directly: AdMob's request extras and the consent that
 * Vungle and IronSource end up with, banner replacement, IronSource's late settings and Unity's
 * readiness. Each test runs in a fresh sandbox through SdkTestRunner, because the SDK's start is
 * process-wide. Most tests call start() first, which starts the SDK and waits for the settings,
 * adds AdMob meta-data and builds a plain activity. The shared listener appends the provider code
 * of every loaded ad ("vn", "is", "un") to loaded, and the tests wait on that list. @After stops
 * whichever server the test started.
 */
package me.garrevo.cheshmakplussdk.advertise;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.garrevo.cheshmakplussdk.SdkRun;
import me.garrevo.cheshmakplussdk.SdkTestRunner;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.utils.ConsentManager;
import me.garrevo.cheshmakplussdk.eventlib.core.config.AppConfigManager;
import me.garrevo.server.SdkServer;

/** The networks' managers against the accounts of settings.json, each loaded as an ad of the SDK loads it. */
@RunWith(SdkTestRunner.class)
public class AdNetworksTest {
    SdkServer server;
    Activity activity;
    final List<String> loaded = new ArrayList<>();
    /**
     * onAdLoaded is package-private in AdEventListener, so only this test package can override it;
     * the other callbacks keep their defaults.
     */
    final AdEventListener listener = new AdEventListener() {
        @Override
        void onAdLoaded(String provider, JSONObject json) {
            loaded.add(provider);
        }
    };

    private void start() throws Exception {
        // SdkRun.start ignores the wait's result, so a test whose settings never arrive fails
        // later, in its own waits.
        server = SdkRun.start("settings.json");
        SdkRun.adMobMetaData();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void networksAreToldThatTheUserAllowsPersonalizedAds() throws Exception {
        start();
        assertNetworksAreTold(true);
    }

    @Test
    public void networksAreToldThatTheUserRefusesPersonalizedAds() throws Exception {
        start();
        ConsentManager.personalizedAdsAllowed = false;
        assertNetworksAreTold(false);
    }

    /** AdMob's requests carry "npa" exactly when refused; Vungle and IronSource have consent exactly when allowed. */
    private void assertNetworksAreTold(boolean allowed) throws Exception {
        // When allowed, AdMob's request is expected to have no "npa" extra at all, so npaOf
        // returns null; when refused, it carries "1".
        String npa = allowed ? null : "1";
        AdMobManager admob = new AdMobManager();
        // Null callbacks are enough here, because only the AdRequest each load builds is
        // inspected.
        assertEquals(npa, npaOf(() -> admob.loadInterstitial(activity, null, null)));
        assertEquals(npa, npaOf(() -> admob.loadRewarded(activity, null, null)));
        assertEquals(npa, npaOf(() -> admob.loadBanner(new GarrevoBannerAd(activity), null, activity)));

        new AdvertiseManager().loadBanner(activity, new GarrevoBannerAd(activity), listener);
        new IronSourceAdManager().requestRewardedAd(activity, null, listener);
        // Both loads go through the network classes on other threads; waitFor gives them about 5 s
        // before the consent values are read.
        assertTrue(SdkRun.waitFor(() -> loaded.containsAll(asList("vn", "is"))));
        assertEquals(allowed ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, Vungle.getConsentStatus());
        assertEquals(allowed, IronSource.consent);
    }

    private static String npaOf(Runnable load) {
        // Clearing the last request first makes a load that builds none fail with a
        // NullPointerException instead of reading an earlier request.
        AdRequest.last = null;
        load.run();
        Bundle extras = AdRequest.last.getNetworkExtrasBundle(AdMobAdapter.class);
        // A request without AdMob extras counts the same as one without "npa".
        return extras == null ? null : extras.getString("npa");
    }

    @Test
    public void aVungleBannerLoadedAgainReplacesTheFirst() throws Exception {
        start();
        AdvertiseManager vungle = new AdvertiseManager();
        GarrevoBannerAd banner = new GarrevoBannerAd(activity);
        vungle.loadBanner(activity, banner, listener);
        assertTrue(SdkRun.waitFor(() -> loaded.size() == 1));
        // The same banner view is loaded twice; after both loads finish, one child means the first
        // ad view was replaced, not stacked.
        vungle.loadBanner(activity, banner, listener);
        assertTrue(SdkRun.waitFor(() -> loaded.size() == 2));

        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void theSharedIronSourceBannerMovesToABannerLoadedWithoutListener() throws Exception {
        start();
        GarrevoBannerAd first = new GarrevoBannerAd(activity);
        GarrevoBannerAd second = new GarrevoBannerAd(activity);
        // The first banner has a listener and the second has none; the assertions show that the
        // one IronSource banner view moves to the second and leaves the first empty.
        new IronSourceAdManager().loadBanner(activity, first, listener);
        waitForIronSourceBanner();
        assertEquals(1, first.getChildCount());
        new IronSourceAdManager().loadBanner(activity, second, null);
        waitForIronSourceBanner();

        assertEquals(0, first.getChildCount());
        assertEquals(1, second.getChildCount());
    }

    /** IronSource starts, then the banner is attached 3 s after its load. */
    private static void waitForIronSourceBanner() throws Exception {
        // The first idle lets IronSource start on real time, the 3 s clock advance fires the
        // delayed attach, and the second idle runs what the attach posts.
        SdkRun.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SdkRun.idle();
    }

    @Test
    public void ironSourceStartsWithTheKeyOfSettingsThatArriveAfterItsAdIsMade() throws Exception {
        // Repeats SdkRun.start by hand so the manager can be built between the SDK's start and the
        // settings' arrival.
        server = SdkRun.server("settings.json");
        SdkRun.freeStorage();
        GarrevoPlus.with(RuntimeEnvironment.getApplication());
        IronSourceAdManager ironSource = new IronSourceAdManager(); // as a banner's, inflated before the settings arrive
        assertTrue(SdkRun.waitFor(() -> AppConfigManager.getInstance().getConfig() != null));
        ironSource.requestRewardedAd(Robolectric.buildActivity(Activity.class).setup().get(), null, listener);

        assertTrue(SdkRun.waitFor(() -> loaded.contains("is")));
    }

    @Test
    public void unityTellsTheFirstRewardedLoadThatItIsReady() throws Exception {
        start();
        // Adding "video" to the placements makes Unity report the rewarded placement ready.
        UnityAds.placements.add("video"); // the rewarded placement
        new UnityAdapter().loadRewarded(activity, null, listener);

        assertTrue(SdkRun.waitFor(() -> loaded.contains("un")));
    }
}
