/*
 * Wraps the Chartboost SDK for one interstitial location and one rewarded location, both named
 * "Default". Each load stores the error listener, then startChartboost checks SDK state and stored
 * credentials, starts Chartboost with a delegate built from the caller's callback, and caches the
 * requested ad type when none is held. Auto-caching is turned off, so ads are fetched only by
 * these load calls. Show calls display an ad only when one is cached, and interstitials are also
 * held back for a time after app open.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

import me.garrevo.cheshmakplussdk.core.Clock;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.SdkStatus;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.utils.ClassChecker;

class ChartboostAdapter {
    /**
     * Set at the start of every load attempt, including ones that fail early, and passed to the
     * delegate.
     */
    private long requestTime;

    private InterstitialCallback interstitialCallback;
    private RewardedCallback rewardedCallback;
    private AdEventListener errorListener;
    String interstitialLocation = "Default";
    String rewardedLocation = "Default";

    /**
     * Each early failure reports a reason with the "ch" source and returns without touching
     * Chartboost. Credentials are checked in PreferenceStore, but the values passed to Chartboost
     * come from SdkConfig.
     */
    private void startChartboost(Activity activity, Object callbackObject, AdType adType) {
        requestTime = Clock.now();

        // Proceeds only when SdkStatus.isActive() is false and the SDK class is present. The else
        // branch picks its message by which of these two tests failed.
        if (!SdkStatus.isActive() && ClassChecker.isGarrevoSdkPresent()) {
            final PreferenceStore store = PreferenceStore.getInstance(activity);

            if (!store.isAdvertiseStateEnabled()) {
                if (errorListener != null) {
                    errorListener.onAdFailed("ch", "Advertise not enable");
                }
                return;
            }
            if (store.getChartboostAppId() == null || store.getChartboostAppId().isEmpty() || store.getChartboostAppSignature() == null || store.getChartboostAppSignature().isEmpty()) {
                if (errorListener != null) {
                    errorListener.onAdFailed("ch", "token not available");
                }
                return;
            }

            // A callback implementing both interfaces is stored in both fields. A null callback,
            // or one of neither type, leaves the earlier ones in place.
            if (callbackObject != null){
                if  (callbackObject instanceof InterstitialCallback)
                    interstitialCallback = (InterstitialCallback) callbackObject;

                if (callbackObject instanceof RewardedCallback)
                    rewardedCallback = (RewardedCallback) callbackObject;
            }


            String appSignature = SdkConfig.getInstance().getChartboostAppSignature();
            Chartboost.startWithAppId(activity, SdkConfig.getInstance().getChartboostAppId(), appSignature );

            // The delegate is replaced on every load, so Chartboost events go to the latest
            // callback and listener.
            Chartboost.setDelegate(ChartboostDelegates.getInstance().createDelegate(callbackObject, errorListener, requestTime));
            Chartboost.setAutoCacheAds(false);

            // A cache request is made only when nothing is held for the location.
            if (adType == AdType.INTERSTITIAL && !Chartboost.hasInterstitial(interstitialLocation)) {
                Chartboost.cacheInterstitial(interstitialLocation);
            }

            if (adType == AdType.REWARDED && !Chartboost.hasRewardedVideo(rewardedLocation)) {
                Chartboost.cacheRewardedVideo(rewardedLocation);
            }

        } else {
            if (errorListener != null) {
                errorListener.onAdFailed("ch", SdkStatus.isActive() ? "app in background" : "Acme not available");
            }
        }
    }

    /**
     * Readiness comes straight from Chartboost's cache for the location.
     */
    Boolean isInterstitialReady(Activity activity, InterstitialCallback callbackObject){
        return Chartboost.hasInterstitial(interstitialLocation);
    }

    Boolean isRewardedReady(Activity activity, RewardedCallback callbackObject){
        return Chartboost.hasRewardedVideo(rewardedLocation);
    }

    void loadInterstitial(Activity activity, InterstitialCallback callbackObject, AdEventListener errorListener){
        this.errorListener = errorListener;
        startChartboost(activity, callbackObject, AdType.INTERSTITIAL);
    }

    void loadRewarded(Activity activity, RewardedCallback callbackObject, AdEventListener errorListener){
        this.errorListener = errorListener;
        startChartboost(activity,callbackObject, AdType.REWARDED);
    }


    void showInterstitial(Activity activity, InterstitialCallback callbackObject){
        // Example: with a limit of 60000 and an app-open time 30000 units of Clock.now() earlier,
        // the difference of 30000 is under the limit, so nothing is shown. At 61000 later, a
        // cached ad is shown.
        PreferenceStore store = PreferenceStore.getExistingInstance();

        // Shows are suppressed until getTimeLimitToLoadAds() has elapsed since the stored app-open
        // time.
        // An open time of 0 disables the limit.
        if (!(store.getAppOpenTime() == 0) && Clock.now() - store.getAppOpenTime() < SdkConfig.getInstance().getTimeLimitToLoadAds()) {
            Logger.debug("Interstitial", "limit show");
        } else {

            // Shows an interstitial if one is cached.
            if (Chartboost.hasInterstitial(interstitialLocation)) {
                Chartboost.showInterstitial(interstitialLocation);
            }
        }
    }

    /**
     * Unlike interstitials there is no time limit. With no cached video the call does nothing and
     * fires no callback.
     */
    void showRewarded(Activity activity, RewardedCallback callbackObject){
        if (Chartboost.hasRewardedVideo(rewardedLocation)) {
            Chartboost.showRewardedVideo(rewardedLocation);
        }
    }

    private enum AdType {INTERSTITIAL, REWARDED, BANNER}
}
