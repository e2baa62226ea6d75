/*
 * Loads and shows AppLovin interstitial and rewarded ads: load checks the app state, the advertise
 * switch and the configured key and zone, then makes a fresh AppLovinSdk and asks it for the zone.
 * The two load methods turn its events into the app's callback and the ad's listener. The ready
 * checks and shows use the instance of the last load that passed the checks, so a show needs a
 * load first. Interstitial displays raise the stored show count, and an interstitial show is held
 * back within the time limit after app open.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

import me.garrevo.cheshmakplussdk.core.Clock;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.SdkStatus;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.utils.ClassChecker;

/**
 * Drives AppLovin for interstitial and rewarded ads: the SDK key is the account's "keyId", the
 * zones are its "in" and "rw" zone ids. Failures are reported to the listener with the "al" tag.
 */
class AppLovinAdapter {
    /**
     * Null until a load passes every check; each such load replaces it, and a load turned down
     * leaves the previous one in place.
     */
    private AppLovinSdk sdk;

    private String interstitialZone() {
        return SdkConfig.getInstance().getApplovinInterstitialId();
    }

    private String rewardedZone() {
        return SdkConfig.getInstance().getApplovinRewardedId();
    }

    void loadInterstitial(Activity activity, final InterstitialCallback callback, final AdEventListener listener) {
        load(activity, interstitialZone(), listener, new AppLovinSdk.AdListener() {
            @Override
            public void adLoaded(String zoneId) {
                if (callback != null)
                    callback.onAdLoaded();
                if (listener != null)
                    listener.onAdLoaded("al", null);
            }

            @Override
            public void adLoadFailed(String zoneId, String error) {
                if (listener != null)
                    listener.onAdFailed("al", error);
            }

            @Override
            public void adDisplayed(String zoneId) {
                PreferenceStore store = PreferenceStore.getExistingInstance();
                // Raises the stored interstitial show count that Chartboost's interstitials also
                // raise; rewarded displays leave it alone.
                store.setLastInterstitialShowCount(store.getLastInterstitialShowCount() + 1);
                if (callback != null)
                    callback.onAdOpened();
                if (listener != null)
                    listener.onAdShown("al");
            }

            @Override
            public void userRewarded(String zoneId) {
            }

            @Override
            public void adHidden(String zoneId) {
                if (callback != null)
                    callback.onAdClosed();
            }
        }, false);
    }

    void loadRewarded(Activity activity, final RewardedCallback callback, final AdEventListener listener) {
        load(activity, rewardedZone(), listener, new AppLovinSdk.AdListener() {
            @Override
            public void adLoaded(String zoneId) {
                if (callback != null)
                    callback.onRewardedVideoAdLoaded();
                if (listener != null)
                    listener.onAdLoaded("al", null);
            }

            @Override
            public void adLoadFailed(String zoneId, String error) {
                if (listener != null)
                    listener.onAdFailed("al", error);
            }

            @Override
            public void adDisplayed(String zoneId) {
                if (callback != null)
                    callback.onRewardedVideoAdOpened();
                if (listener != null)
                    listener.onAdShown("al");
            }

            // Only the rewarded listener passes the reward on to the app; the interstitial one
            // ignores it.
            @Override
            public void userRewarded(String zoneId) {
                if (callback != null)
                    callback.onRewarded();
            }

            @Override
            public void adHidden(String zoneId) {
                if (callback != null)
                    callback.onRewardedVideoAdClosed();
            }
        }, true);
    }

    private void load(Activity activity, String zoneId, AdEventListener listener, AppLovinSdk.AdListener adListener, boolean rewarded) {
        // Checked in this order, each failure reported under "al" and returning before any SDK is
        // made: SdkStatus.isActive() (reported as "app in background") or no Garrevo SDK, then the
        // advertise switch, then an empty key or zone.
        if (SdkStatus.isActive() || !ClassChecker.isGarrevoSdkPresent()) {
            if (listener != null)
                listener.onAdFailed("al", SdkStatus.isActive() ? "app in background" : "Garrevo not available");
            return;
        }
        if (!PreferenceStore.getInstance(activity).isAdvertiseStateEnabled()) {
            if (listener != null)
                listener.onAdFailed("al", "Advertise not enable");
            return;
        }
        // The key is the settings' AppLovin game id; an empty key, or an empty zone for the kind
        // asked, ends the load as "token not available".
        String sdkKey = SdkConfig.getInstance().getApplovinGameId();
        if (sdkKey.isEmpty() || zoneId.isEmpty()) {
            if (listener != null)
                listener.onAdFailed("al", "token not available");
            return;
        }
        sdk = new AppLovinSdk(sdkKey);
        if (rewarded)
            sdk.loadRewarded(zoneId, adListener);
        else
            sdk.loadInterstitial(zoneId, adListener);
    }

    Boolean isInterstitialReady(Activity activity, InterstitialCallback callback) {
        // False until a load has created the SDK; after that, AppLovin's own readiness for the
        // interstitial zone.
        return sdk != null && sdk.isReady(interstitialZone());
    }

    Boolean isRewardedReady(Activity activity, RewardedCallback callback) {
        return sdk != null && sdk.isReady(rewardedZone());
    }

    /**
     * Held back, like the other networks' interstitials, until getTimeLimitToLoadAds() has passed
     * since the stored app-open time (0: no limit).
     */
    void showInterstitial(Activity activity, InterstitialCallback callback) {
        PreferenceStore store = PreferenceStore.getExistingInstance();
        // Example: app-open time 1000, now 4000 and a limit of 5000: 3000 is under 5000, so only a
        // debug line is logged and the callback hears nothing; an app-open time of 0 skips the
        // check.
        if (store.getAppOpenTime() != 0 && Clock.now() - store.getAppOpenTime() < SdkConfig.getInstance().getTimeLimitToLoadAds()) {
            Logger.debug("Interstitial", "limit show");
        } else if (sdk != null) {
            sdk.show(activity, interstitialZone());
        }
    }

    void showRewarded(Activity activity, RewardedCallback callback) {
        // Not held back by the app-open time limit, unlike the interstitial.
        if (sdk != null)
            sdk.show(activity, rewardedZone());
    }
}
