/*
 * Lays out an ad screen. A banner and an MREC come from the layout, a native banner is built into
 * a container, and an interstitial and a rewarded ad are created in code. Each ad gets its own
 * Printed callback, labelled with the ad's name, and every callback goes through say(). say()
 * prints the line and appends it to the on-screen log. The two buttons show their ad only if it
 * has loaded.
 */
package me.garrevo.cheshmakplussdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import me.garrevo.cheshmakplussdk.advertise.BannerCallback;
import me.garrevo.cheshmakplussdk.advertise.GarrevoBannerAd;
import me.garrevo.cheshmakplussdk.advertise.GarrevoInterstitialAd;
import me.garrevo.cheshmakplussdk.advertise.GarrevoMrecAd;
import me.garrevo.cheshmakplussdk.advertise.GarrevoNativeBannerAd;
import me.garrevo.cheshmakplussdk.advertise.GarrevoRewardedAd;
import me.garrevo.cheshmakplussdk.advertise.InterstitialCallback;
import me.garrevo.cheshmakplussdk.advertise.RewardedCallback;

/**
 * The example app's ad screen: a banner and an MREC from its layout, a native banner in its own
 * layout, and buttons that show an interstitial and a rewarded video once loaded. Every callback
 * is printed and listed on the screen.
 */
public class ExampleAdsActivity extends Activity {
    public TextView log;
    public GarrevoInterstitialAd interstitial;
    public GarrevoRewardedAd rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.example_ads);
        // The log view is found before any ad is created, since a callback calls say(), which
        // appends to log.
        log = findViewById(R.id.example_log);
        ((GarrevoBannerAd) findViewById(R.id.example_banner)).setBannerCallback(new Printed("banner"));
        ((GarrevoMrecAd) findViewById(R.id.example_mrec)).setMrecCallback(new Printed("MREC"));
        // The native banner is given the container view, the layout to fill it with, and the HOME
        // token that selects its unit id. No reference to it is kept.
        new GarrevoNativeBannerAd(this, findViewById(R.id.example_native), R.layout.example_native,
                GarrevoNativeBannerAd.Token.HOME, new Printed("native banner"));
        // Kept in fields so the button handlers below can check isLoaded() and call show().
        interstitial = new GarrevoInterstitialAd(this, new Printed("interstitial"));
        rewarded = new GarrevoRewardedAd(this, new Printed("rewarded video"));
        findViewById(R.id.example_show_interstitial).setOnClickListener(v -> {
            // A tap before the ad has loaded does nothing; no load is started here.
            if (interstitial.isLoaded())
                interstitial.show();
        });
        // Same guard for the rewarded ad: show() is only called once isLoaded() is true.
        findViewById(R.id.example_show_rewarded).setOnClickListener(v -> {
            if (rewarded.isLoaded())
                rewarded.show();
        });
    }

    /**
     * Writes each line to standard output and to the screen, so the callbacks can be followed in
     * test output and on the device.
     */
    void say(String line) {
        System.out.println("  app heard: " + line);
        log.append(line + "\n");
    }

    /** Prints what an ad tells the app. */
    class Printed implements InterstitialCallback, RewardedCallback, BannerCallback {
        /**
         * The label placed before each callback name, for example "MREC onAdLoaded".
         */
        final String ad;

        Printed(String ad) {
            this.ad = ad;
        }

        /**
         * A single type implements the interstitial, rewarded and banner callbacks, so one Printed
         * object can be handed to any of the ads.
         */
        @Override public void onAdLoaded() { say(ad + " onAdLoaded"); }
        @Override public void onAdFailedToLoad() { say(ad + " onAdFailedToLoad"); }
        @Override public void onAdOpened() { say(ad + " onAdOpened"); }
        @Override public void onAdClosed() { say(ad + " onAdClosed"); }
        /**
         * The rewarded-video callbacks only fire for the rewarded ad; for the other ads these
         * methods are never reached.
         */
        @Override public void onRewarded() { say(ad + " onRewarded"); }
        @Override public void onRewardedVideoAdOpened() { say(ad + " onRewardedVideoAdOpened"); }
        @Override public void onRewardedVideoAdClosed() { say(ad + " onRewardedVideoAdClosed"); }
        @Override public void onRewardedVideoAdLoaded() { say(ad + " onRewardedVideoAdLoaded"); }
        @Override public void onRewardedVideoAdFailedToLoad() { say(ad + " onRewardedVideoAdFailedToLoad"); }
    }
}
