/*
 * Each test gets a local server from SdkRun, which is stopped after the test. Most tests also
 * clear storage before calling GarrevoPlus.with(app). Asynchronous results are awaited with
 * SdkRun.waitFor. The tests check several starts. A normal start sends one login, stores and
 * applies the settings and fires the refresh callback once. An ad created before the settings are
 * applied still loads. Test mode follows both the call and the broadcast. A host version of 90 is
 * refused before anything is stored or sent. A start without settings stays uninitiated and holds
 * back events and ad requests until test mode is on.
 */
package me.garrevo.cheshmakplussdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import me.garrevo.android.sdk.core.Garrevo;
import me.garrevo.cheshmakplussdk.advertise.AdEndpoints;
import me.garrevo.cheshmakplussdk.advertise.BannerCallback;
import me.garrevo.cheshmakplussdk.advertise.GarrevoNativeBannerAd;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.RefreshAds;
import me.garrevo.cheshmakplussdk.core.RefreshListener;
import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.action.TestModeReceiver;
import me.garrevo.cheshmakplussdk.core.network.ApiRequest;
import me.garrevo.cheshmakplussdk.core.utils.ForegroundTracker;
import me.garrevo.cheshmakplussdk.eventlib.EventTracker;
import me.garrevo.cheshmakplussdk.eventlib.core.config.AppConfigManager;
import me.garrevo.cheshmakplussdk.example.R;
import me.garrevo.server.SdkServer;

/** The start and test mode, with the start's error paths. */
@RunWith(SdkTestRunner.class)
public class GarrevoPlusTest {
    /**
     * JUnit creates a fresh instance for each test, so refreshed starts at 0 and waitingAd counts
     * only this test's refresh callbacks.
     */
    Application app = RuntimeEnvironment.getApplication();
    SdkServer server;
    AtomicInteger refreshed = new AtomicInteger();
    RefreshListener waitingAd = refreshed::incrementAndGet;

    @After
    public void stopServer() {
        // Every test assigns server on its first line, so the server is stopped even when an
        // assertion fails.
        server.stop();
    }

    @Test
    public void startFetchesStoresAppliesAndAnnouncesTheSettings() throws Exception {
        server = SdkRun.server("settings.json");
        SdkRun.freeStorage();
        RefreshAds.addRefreshCallback(waitingAd);

        assertNotNull(GarrevoPlus.with(app));
        // refreshed reaching exactly 1 shows the refresh callback registered above ran once for
        // this start.
        assertTrue(SdkRun.waitFor(() -> refreshed.get() == 1));

        // A single login is the only request the start sends.
        assertEquals(Arrays.asList("POST app/login"), server.requests());
        PreferenceStore store = PreferenceStore.getExistingInstance();
        assertTrue(store.isInitiated());
        assertFalse(store.getAppKey().isEmpty());
        assertNotNull(AppConfigManager.getInstance().getConfig());
        assertEquals(5000, SdkConfig.getInstance().getInterstitialTimeout());
        assertEquals("admob-app-1", SdkConfig.getInstance().getGoogleApplicationId());
        // The stored settings are applied to SdkConfig, including a log server address built on
        // the local server's base URL.
        assertEquals(server.baseUrl() + "logs", SdkConfig.getInstance().getPlusLogServerAddress());
        assertNotNull(EventTracker.getInstance());
        assertNotNull(ForegroundTracker.getInstance());
    }

    @Test
    public void anAdNothingElseHoldsLoadsWhenTheSettingsArriveAfterIt() throws Exception {
        server = SdkRun.server("settings.json");
        SdkRun.freeStorage();
        SdkRun.adMobMetaData();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GarrevoPlus.with(app); // the settings are applied on the main looper, not yet run
        FrameLayout container = new FrameLayout(activity);
        AtomicInteger loaded = new AtomicInteger();
        new GarrevoNativeBannerAd(activity, container, R.layout.example_native, GarrevoNativeBannerAd.Token.HOME, new BannerCallback() {
            public void onAdLoaded() { loaded.incrementAndGet(); }
            public void onAdFailedToLoad() { }
            public void onAdOpened() { }
            public void onAdClosed() { }
        });
        // A null config confirms the ad was created before the settings were applied.
        assertNull(AppConfigManager.getInstance().getConfig());
        // The ad is not kept in any variable here. Requesting a collection means that loaded
        // reaching 1 shows the ad survived until the settings arrived.
        System.gc();

        assertTrue(SdkRun.waitFor(() -> loaded.get() == 1));
        // The loaded native banner adds one view to the container.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void testModeFollowsTheCallAndTheBroadcast() throws Exception {
        server = SdkRun.start("settings.json");
        GarrevoPlus.with(app); // the next start finds the stored settings ("db"): the switch is listened to
        // for the app's own broadcasts only: other apps can't switch test mode
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(receiver -> receiver.broadcastReceiver
                instanceof TestModeReceiver && (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0));

        // Mode 3 turns test mode on and is stored as the broadcast mode. The following broadcast
        // with mode 6 turns it off again.
        app.sendBroadcast(new Intent("com.andrx.manager.control.mode").putExtra("mode", 3L));
        assertTrue(SdkRun.waitFor(GarrevoPlus::isTestMode));
        assertEquals(3L, PreferenceStore.getExistingInstance().getBroadcastTestMode());
        app.sendBroadcast(new Intent("com.andrx.manager.control.mode").putExtra("mode", 6L));
        assertTrue(SdkRun.waitFor(() -> !GarrevoPlus.isTestMode()));
        // setTestMode takes effect at once, with no wait.
        GarrevoPlus.setTestMode(true);
        assertTrue(GarrevoPlus.isTestMode());
    }

    /**
     * A shadow whose getGarrevoVersion always returns 90. The test's instrumentedPackages setting
     * lets Robolectric apply it to the Garrevo class in that package.
     */
    @Implements(Garrevo.class)
    public static class HostSdk90 {
        @Implementation
        public static int getGarrevoVersion() {
            return 90;
        }
    }

    @Test
    @Config(shadows = HostSdk90.class, instrumentedPackages = "me.garrevo.android.sdk")
    public void aHostSdkOlderThan91IsRefused() throws Exception {
        server = SdkRun.server("settings.json");
        SdkRun.freeStorage();

        // The refusal comes as IllegalArgumentException before any preference store exists and
        // before any request reaches the server.
        assertThrows(IllegalArgumentException.class, () -> GarrevoPlus.with(app));
        assertNull(PreferenceStore.getExistingInstance());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void withoutSettingsTheAppIsNotInitiatedAndSendsNothingElse() throws Exception {
        server = SdkRun.server("no-such-settings.json");
        SdkRun.freeStorage();
        RefreshAds.addRefreshCallback(waitingAd);
        GarrevoPlus.with(app);
        // Waiting for the single login request ensures the later checks see the state after the
        // failed settings fetch.
        assertTrue(SdkRun.waitFor(() -> server.requests().size() == 1));

        // An event and an ad request are both attempted while the app is still uninitiated.
        EventTracker.getInstance().track(EventTracker.EventType.Show.getCode(), "chsh", "in");
        AtomicInteger answers = new AtomicInteger();
        ApiRequest adRequest = new ApiRequest(AdEndpoints.baseUrl + AdEndpoints.interstitialPath, 0, "{}", null, "ad");
        adRequest.setListener(new ApiRequest.ResponseListener() {
            public void onSuccess(String response) { answers.incrementAndGet(); }
            public void onFailure(int code, String response) { answers.incrementAndGet(); }
            public void onException(Exception exception) { answers.incrementAndGet(); }
            public void onComplete() { answers.incrementAndGet(); }
        });
        adRequest.execute();
        // SdkRun.idle lets any queued work run before the checks confirm that nothing beyond the
        // login went out.
        SdkRun.idle();

        assertEquals(Arrays.asList("POST app/login"), server.requests());
        // Zero answers means the ad request got no callback at all, not even onComplete.
        assertEquals(0, answers.get());
        assertNull(AppConfigManager.getInstance().getConfig());
        assertFalse(PreferenceStore.getExistingInstance().isInitiated());
        assertEquals(0, refreshed.get());

        // in test mode the ad requests go out before the app is initiated
        GarrevoPlus.setTestMode(true);
        adRequest.execute();
        // answers reaching 2 shows the same request, executed again, now goes out and gets
        // callbacks, and its path "ad/in" is the server's second request.
        assertTrue(SdkRun.waitFor(() -> answers.get() == 2));
        assertEquals("POST ad/in", server.requests().get(1));
    }
}
