/*
 * Drives the example app through a full start of the SDK under Robolectric and prints each stage
 * instead of asserting, so a reader can follow the start from the console. The class hooks start a
 * loopback SdkServer, point the SDK's endpoint URLs at it and register free storage. run waits for
 * the settings, then goes through the consent form, the test-mode broadcasts, and event and log
 * delivery, saving a screenshot. It then calls ads(), which relies on the server, settings and
 * consent that run left behind. ScriptingWebView is the WebView shadow, so the SDK's own HTML ads
 * execute their script.
 */
package me.garrevo.cheshmakplussdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.SdkStatus;
import me.garrevo.cheshmakplussdk.core.log.EventLogger;
import me.garrevo.cheshmakplussdk.core.log.LogCategory;
import me.garrevo.cheshmakplussdk.core.utils.ConsentManager;
import me.garrevo.cheshmakplussdk.core.utils.ForegroundTracker;
import me.garrevo.cheshmakplussdk.eventlib.EventTracker;
import me.garrevo.cheshmakplussdk.eventlib.core.config.AppConfigManager;
import me.garrevo.cheshmakplussdk.eventlib.core.db.EventDatabase;
import me.garrevo.cheshmakplussdk.eventlib.core.model.Event;
import me.garrevo.cheshmakplussdk.example.ExampleActivity;
import me.garrevo.cheshmakplussdk.example.ExampleAdsActivity;
import me.garrevo.cheshmakplussdk.example.R;
import me.garrevo.cheshmakplussdk.example.ExampleApp;
import me.garrevo.server.SdkServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Start command of the ad SDK (README): the example app starts the SDK against the server
 * replacement; prints the settings arriving, the foreground tracker, the consent form, test mode, an
 * event batch and a log entry reaching the server; saves the screen to target/sdk-example.png.
 * Then the example's ad screen (ads()): every callback of its ads, the pages of the SDK's own ads
 * running their script against the SDK's bridge; saved to target/sdk-ads.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class, shadows = ScriptingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkStart {
    static SdkServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // SdkRun.server also rewrites the AdEndpoints, ApiEndpoints and Endpoints URLs to this
        // server's base URL, so the SDK's first requests can only reach it if this runs first.
        server = SdkRun.server("settings.json");
        // Registers 64 MB of free space on the data directory, without which the SDK's start does
        // not go ahead.
        SdkRun.freeStorage();
        System.out.println("server replacement at " + server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the class's tests, since the server is shared by all of them.
        server.stop();
    }

    @Test
    public void run() throws Exception {
        ExampleApp app = (ExampleApp) RuntimeEnvironment.getApplication();
        // Reading the settings before waiting only shows whether the settings request had finished
        // by the time the test body began; the answer depends on thread timing.
        System.out.println("app started (GarrevoPlus.with): settings " + (AppConfigManager.getInstance().getConfig() == null ? "not there yet" : "there"));
        // waitFor idles the main looper up to 200 times with 25 ms sleeps, about 5 s, and returns
        // false on a time-out. The result is ignored here, so a slow server shows up in the prints
        // below rather than as a failure.
        SdkRun.waitFor(() -> AppConfigManager.getInstance().getConfig() != null);
        // setup() takes the activity through create, start, resume and visible, so the foreground
        // tracker printed below sees it as the current screen.
        ActivityController<ExampleActivity> screen = Robolectric.buildActivity(ExampleActivity.class).setup();
        PreferenceStore store = PreferenceStore.getExistingInstance();
        // Requests are recorded as "METHOD path" strings, the form ads() looks for with "GET
        // track/in-1".
        System.out.println("\nserver got: " + server.requests());
        System.out.println("settings arrived and applied: app key " + store.getAppKey() + ", device id " + store.getDeviceId()
                + "\n  interstitial order " + SdkConfig.getInstance().getInterstitialShowOrder() + ", time-out " + SdkConfig.getInstance().getInterstitialTimeout() + " ms"
                + "\n  AdMob app " + SdkConfig.getInstance().getGoogleApplicationId() + ", log server " + SdkConfig.getInstance().getPlusLogServerAddress());
        System.out.println("the screen:\n  " + screen.get().status.getText().toString().replace("\n", "\n  "));
        System.out.println("foreground tracker: current screen " + ForegroundTracker.getInstance().currentActivity.getClass().getSimpleName()
                + ", ads refused as in the background: " + SdkStatus.isActive());

        // idleFor moves the main looper's clock 2 s ahead and runs the tasks that fall due, which
        // is when the consent form appears. getLatestAlertDialog returns null if none was shown,
        // and then shadowOf(form) fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("\n2 s after the start, consent form: " + shadowOf(form).getMessage().toString().replace("\n", " / "));
        // The positive button is the personalized-ads choice, as the next print reads back from
        // ConsentManager; the idle runs the click's posted work first.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("user chose personalized ads: ConsentManager.personalizedAdsAllowed = " + ConsentManager.personalizedAdsAllowed);

        System.out.println("\napp starts again (its settings stored: the test-mode switch is listened to)");
        // Calling onCreate again on the same application repeats the SDK's start, this time with
        // settings already stored, which is when the mode broadcast is listened to.
        app.onCreate();
        // The mode extra is a long (3L) on purpose, because Intent extras keep their type and a
        // receiver reading a long does not find an int. Broadcasts are delivered on the main
        // looper, which waitFor keeps idling.
        app.sendBroadcast(new Intent("com.andrx.manager.control.mode").putExtra("mode", 3L));
        SdkRun.waitFor(GarrevoPlus::isTestMode);
        System.out.println("broadcast com.andrx.manager.control.mode, mode 3: test mode " + (GarrevoPlus.isTestMode() ? "on" : "off"));
        app.sendBroadcast(new Intent("com.andrx.manager.control.mode").putExtra("mode", 6L));
        SdkRun.waitFor(() -> !GarrevoPlus.isTestMode());
        System.out.println("broadcast com.andrx.manager.control.mode, mode 6: test mode " + (GarrevoPlus.isTestMode() ? "on" : "off"));

        // Tracks a Show event with network "chsh" and type "in"; the batch is sent on another
        // thread, so the wait polls until the server has received an event.
        EventTracker.getInstance().track(EventTracker.EventType.Show.getCode(), "chsh", "in");
        SdkRun.waitFor(() -> !server.events().isEmpty());
        System.out.println("\nevent batch on the server: " + server.events());

        // The WARN entry is meant to reach the server and the DEBUG one to be dropped by level.
        // The wait stops at the first entry, and the 200 ms sleep gives a wrongly sent second
        // entry time to show in the print.
        EventLogger.send(EventLogger.LogLevel.WARN, LogCategory.GENERAL.name(), EventLogger.buildPair("note", "sent by the example"));
        EventLogger.send(EventLogger.LogLevel.DEBUG, LogCategory.GENERAL.name(), EventLogger.buildPair("note", "below the level: not sent"));
        SdkRun.waitFor(() -> !server.logs().isEmpty());
        Thread.sleep(200);
        System.out.println("log entries on the server: " + server.logs());

        // Refreshes the screen's status before drawing it.
        screen.get().onRefresh();
        View root = screen.get().getWindow().getDecorView();
        // Bitmap.createBitmap throws if the decor view has zero width or height, so this needs the
        // layout pass that setup() ran. With NATIVE graphics mode, draw produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory has to exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/sdk-example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("\nscreen saved to target/sdk-example.png");
        // ads() continues in the same sandbox, with the server, the stored settings and the
        // consent choice made above.
        ads();
    }

    /**
     * The ad screen. The settings' interstitial and rewarded orders start with Vungle, whose account
     * has no zone for them, so both fall back (to the SDK's own ad, to Chartboost); the banner is
     * the SDK's own, the MREC and the native banner AdMob's.
     */
    private void ads() throws Exception {
        SdkConfig config = SdkConfig.getInstance();
        System.out.println("\nthe ad screen opens; settings' orders: interstitial " + config.getInterstitialShowOrder()
                + ", rewarded " + config.getRewardedShowOrder() + ", banner " + config.getBannerShowOrder() + ", MREC " + config.getMrecShowOrder());
        // Puts the AdMob app id into the manifest meta-data before the ad screen opens, so the SDK
        // finds the entry it replaces with the id from the settings.
        SdkRun.adMobMetaData();
        // Counts taken before the screen opens let the sublists below show only what the ad screen
        // caused.
        int before = server.requests().size();
        int eventsBefore = server.events().size();
        ExampleAdsActivity ads = Robolectric.buildActivity(ExampleAdsActivity.class).setup().get();
        // Waits until the screen's log text has at least five lines; a time-out is ignored, and
        // the prints then show whatever did load.
        SdkRun.waitFor(() -> ads.log.getText().toString().split("\n").length >= 5);
        System.out.println("requests to the server: " + server.requests().subList(before, server.requests().size()));
        // getLastLoadDataWithBaseURL holds the latest HTML given to each view; pages keeps load
        // order, so findFirst picks the earliest page mentioning onShow, and get() throws if there
        // is none.
        ScriptingWebView adPage = ScriptingWebView.pages.stream() // the interstitial's page, before showing it loads the next
                .filter(page -> page.getLastLoadDataWithBaseURL().data.contains("onShow")).findFirst().get();
        System.out.println("interstitial loaded: " + ads.interstitial.isLoaded() + ", rewarded video loaded: " + ads.rewarded.isLoaded());

        System.out.println("\nuser taps \"Interstitial\" (the own ad's page is told onShow())");
        // The click posts the show, so the idle is needed before the page has run onShow and has
        // buttons to tap.
        ads.findViewById(R.id.example_show_interstitial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("user taps the page's \"Install\"");
        // tap finds the button by its label in the page HTML and runs its onclick in Rhino, where
        // the page reaches the SDK's bridge object by its registered name.
        adPage.tap("Install");
        SdkRun.waitFor(() -> server.requests().contains("GET track/in-1"));
        // getNextStartedActivity consumes the intent that the page's Install action started, so
        // asking again would return the next intent or null.
        System.out.println("  the page's tracking link reached the server: " + server.requests().contains("GET track/in-1")
                + "; the page's action opened " + shadowOf(ads).getNextStartedActivity().getData());
        System.out.println("user taps the page's \"Close\"");
        adPage.tap("Close");
        shadowOf(Looper.getMainLooper()).idle();
        // AdsTest expects this to read false after Close.
        System.out.println("  ad dialog still up: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());

        System.out.println("\nuser taps \"Rewarded video\" and watches it (3 s)");
        ads.findViewById(R.id.example_show_rewarded).performClick();
        // Three seconds of looper time is how long a full-screen ad stays before closing by
        // itself, as in AdsTest's watch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // SdkRun.idle runs the looper about 40 times with 25 ms sleeps, giving the ad events time
        // to be sent or stored.
        SdkRun.idle();
        System.out.println("\nad events on the server (name, network, type, data):");
        // The fields printed are nm, pv, tp and d: name, network, ad type and data.
        for (org.json.JSONObject event : server.events().subList(eventsBefore, server.events().size()))
            System.out.println("  " + event.optString("nm") + " " + event.optString("pv") + " " + event.optString("tp") + " " + event.opt("d"));
        System.out.println("ad events stored for the next batch (at 10 events or 60 s after the last):");
        // Events not yet sent stay in the database until a batch goes out; up to 100 are asked
        // for.
        for (Event event : EventDatabase.getEvents(100)) {
            org.json.JSONObject json = new org.json.JSONObject(event.getJson());
            System.out.println("  " + json.optString("nm") + " " + json.optString("pv") + " " + json.optString("tp") + " " + json.opt("d"));
        }

        // Same capture as the example screen, this time of the ad screen with its banner, MREC and
        // native ad.
        View root = ads.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/sdk-ads.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("ad screen saved to target/sdk-ads.png");
    }
}
