/*
 * Builds one ChartboostDelegate per request that forwards Chartboost's cache, failure, display,
 * reward and dismiss events to the app's interstitial or rewarded callback and to the ad's
 * listener under "ch". The callback object is tested against both callback types once, and each
 * event reaches only the callback of its own kind.
 */
package me.garrevo.cheshmakplussdk.advertise;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import me.garrevo.cheshmakplussdk.core.Clock;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.log.Logger;

/**
 * Turns Chartboost's events into the app's callback (interstitial or rewarded, whichever the
 * callback object is) and the ad's listener. An interstitial shown counts for the frequency cap.
 */
class ChartboostDelegates {

    private static final ChartboostDelegates INSTANCE = new ChartboostDelegates();

    static ChartboostDelegates getInstance() {
        return INSTANCE;
    }

    ChartboostDelegate createDelegate(Object callbackObject, final AdEventListener listener, final long requestTime) {
        // Both are null when the object is neither type, and both set when it implements both; a
        // null one leaves its events to the listener alone.
        final InterstitialCallback interstitial = callbackObject instanceof InterstitialCallback ? (InterstitialCallback) callbackObject : null;
        final RewardedCallback rewarded = callbackObject instanceof RewardedCallback ? (RewardedCallback) callbackObject : null;
        return new ChartboostDelegate() {
            private void loaded(String location) {
                // requestTime only feeds this log line, the time from request to cache.
                Logger.debug("Chartboost", location + " cached in " + (Clock.now() - requestTime) + " ms");
                if (listener != null)
                    listener.onAdLoaded("ch", null);
            }

            private void failed(CBError.CBImpressionError error) {
                if (listener != null)
                    listener.onAdFailed("ch", String.valueOf(error));
            }

            @Override
            public void didCacheInterstitial(String location) {
                if (interstitial != null)
                    interstitial.onAdLoaded();
                loaded(location);
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                failed(error);
            }

            @Override
            public void didDisplayInterstitial(String location) {
                PreferenceStore store = PreferenceStore.getExistingInstance();
                // Counts interstitials shown for the frequency cap; rewarded displays do not raise
                // it.
                store.setLastInterstitialShowCount(store.getLastInterstitialShowCount() + 1);
                if (interstitial != null)
                    interstitial.onAdOpened();
                if (listener != null)
                    listener.onAdShown("ch");
            }

            @Override
            public void didDismissInterstitial(String location) {
                if (interstitial != null)
                    interstitial.onAdClosed();
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                if (rewarded != null)
                    rewarded.onRewardedVideoAdLoaded();
                loaded(location);
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                failed(error);
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                if (rewarded != null)
                    rewarded.onRewardedVideoAdOpened();
                if (listener != null)
                    listener.onAdShown("ch");
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                if (rewarded != null)
                    rewarded.onRewarded();
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                if (rewarded != null)
                    rewarded.onRewardedVideoAdClosed();
            }
        };
    }
}
