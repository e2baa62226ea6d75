package me.garrevo.cheshmakplussdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import me.garrevo.cheshmakplussdk.advertise.AdEndpoints;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.network.ApiEndpoints;
import me.garrevo.cheshmakplussdk.eventlib.core.config.AppConfigManager;
import me.garrevo.cheshmakplussdk.eventlib.core.network.Endpoints;
import me.garrevo.server.SdkServer;

/** Helpers of the SDK's runs: its server replacement on loopback, and waiting for its threads. */
public class SdkRun {

    /** Starts the server replacement with these settings and points the SDK's URLs at it. */
    public static SdkServer server(String settingsFile) throws IOException {
        SdkServer server = new SdkServer(new File("src/test/resources/sdkserver/" + settingsFile),
                new File("src/test/resources/sdkserver/ads"));
        AdEndpoints.baseUrl = server.baseUrl();
        ApiEndpoints.loginSignUp = server.baseUrl() + "app/login";
        Endpoints.sendEventUrl = server.baseUrl() + "events/";
        return server;
    }

    /** Starts the SDK as an app does, against a server replacement with these settings, and waits for them. */
    public static SdkServer start(String settingsFile) throws Exception {
        SdkServer server = server(settingsFile);
        freeStorage();
        GarrevoPlus.with(RuntimeEnvironment.getApplication());
        waitFor(() -> AppConfigManager.getInstance().getConfig() != null);
        return server;
    }

    /** Gives the device 64 MB of free storage (Robolectric's has none), which GarrevoPlus.with needs. */
    public static void freeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 32768, 16384, 16384);
    }

    /**
     * Gives the app the manifest meta-data of an app that uses AdMob (its AdMob app id, which the
     * SDK replaces with the one of the settings); the manifest here has none.
     */
    public static void adMobMetaData() {
        Bundle metaData = new Bundle();
        metaData.putString("com.google.android.gms.ads.APPLICATION_ID", "admob-app-0");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    /** Runs the main looper until the condition holds (the SDK's requests run on other threads). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 200);
    }

    /** Runs the main looper for a while, for what must not happen. */
    public static void idle() throws InterruptedException {
        waitFor(() -> false, 40);
    }

    private static boolean waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(25);
        }
        return false;
    }
}
