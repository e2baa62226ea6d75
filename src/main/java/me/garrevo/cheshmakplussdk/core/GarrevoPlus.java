package me.garrevo.cheshmakplussdk.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import me.garrevo.cheshmakplussdk.core.action.TestModeReceiver;
import me.garrevo.cheshmakplussdk.core.utils.ConsentManager;
import me.garrevo.cheshmakplussdk.core.utils.DeviceInfo;
import me.garrevo.cheshmakplussdk.core.utils.ForegroundTracker;
import me.garrevo.cheshmakplussdk.eventlib.EventTracker;
import me.garrevo.cheshmakplussdk.eventlib.core.config.AppConfigManager;

public class GarrevoPlus {

    public static Context applicationContext;
    public static int appVersion;
    public static String packageName;
    static enum Network {
        Admob("admob"),
        Unity("un"),
        Chartboost("ch"),
        Garrevo("chsh"),
        IronSource("is"),
        AppLovin("al"),
        Vungle("vn");
        private String code;
        Network(String code){
            this.code = code;
        }
        public String getCode(){
            return code;
        }
    }
    private static String network = Network.Admob.getCode();

    private GarrevoPlus() {
    }

    private GarrevoPlus(Context context) {
        applicationContext = context.getApplicationContext();

        appVersion = DeviceInfo.getVersionCode(context);
        packageName = context.getPackageName();
        PreferenceStore.getInstance(applicationContext);

        SdkConfig.getInstance().applyRemoteSettings();

        // Initialize EventTracker with the API base URL
        EventTracker.initialize(applicationContext,"https://api.example/api/v1.0/");
        // fresh settings from the server; they initiate the app and are applied when they arrive
        AppConfigManager.getInstance().requestConfig(applicationContext);

    }
    static String getNetwork(){
        return network;
    }

    static void setNetwork(Network networkCode){
        Toast.makeText(applicationContext,applicationContext.getPackageName() + " Network " + networkCode.getCode(),Toast.LENGTH_SHORT).show();
        GarrevoPlus.network = networkCode.getCode();
    }

    public static String getGarrevoPlusVersion(){
        return "2.0.6";
    }

    public static int getGarrevoPlusVersionNumber(){
        return 86;
    }

    /**
     * Returns the shared GarrevoPlus instance.
     *
     * @return GarrevoPlus SDK instance
     */
    public static GarrevoPlus getInstance() {
        return instance;
    }

    private static boolean testMode = false;

    /**
     * Checks whether the test mode is enabled or not.
     * true: Test mode is enabled.
     * false: Test mode is disabled.
     *
     * @return draws a false if the test mode is disabled and true if it is enabled.
     */
    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * Switches from test mode to live mode and vice versa. This method should be used
     * one more time to disable the test mode. Please note that the test mode should be
     * disabled before distributing the application.
     *
     * @param isActive A boolean value that could be set to be true or false.
     */
    public static void setTestMode(boolean isActive) {
        testMode = isActive;

        // If sdkInstance is already initialized, apply test mode once
        if (sdkInstance != null && !testModeApplied) {
            testModeApplied = true;
            TestModeSetup.applyTestMode();
        }
    }

    private static final GarrevoPlus instance = new GarrevoPlus();
    private static GarrevoPlus sdkInstance = null;
    private static boolean testModeApplied = false;


    public static GarrevoPlus with(Application context) {

        if (context == null)
            throw new IllegalArgumentException("Context should not be null.");

        if(GarrevoVersionReader.getGarrevoSdkVersion() < 91)
            throw new IllegalArgumentException("The current GarrevoPlus SDK is not compatible with this Garrevo SDK version. Please update your Garrevo SDK to 4.1.3 or newer version.");

        DeviceInfo.checkInternalMemory();
        if(!DeviceInfo.hasFreeInternalMemory)
            return null;

        if (sdkInstance == null)
            sdkInstance = new GarrevoPlus(context);
        if(SdkConfig.getInstance().isDbEnabled()){
            TestModeReceiver testModeReceiver = new TestModeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.andrx.manager.control.mode");
            // the switch is taken from the app itself only: other apps can't toggle test mode
            ContextCompat.registerReceiver(context.getApplicationContext(), testModeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

            TestModeSetup.applyTestMode();
        }
        new ForegroundTracker(context);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ConsentManager.requestConsent();
            }
        }, 2000);

        return sdkInstance;
    }
}
