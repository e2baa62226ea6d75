// Stand-in for Chartboost of Chartboost's SDK (version 7, with the static Chartboost API), which no registry serves: a session started with an app id and signature caches ads by location and
// shows each cached one once as a full-screen placeholder, telling the delegate.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import standin.AdPlaceholder;

public final class Chartboost {
    private static Activity activity;
    private static boolean started;
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static boolean autoCacheAds = true;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.activity = activity;
        started = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    /** When on, a location is cached again after its ad has been shown. */
    public static void setAutoCacheAds(boolean autoCacheAds) {
        Chartboost.autoCacheAds = autoCacheAds;
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    /** Reports on the main thread: didCacheInterstitial, or didFailToLoadInterstitial without a session or location. */
    public static void cacheInterstitial(final String location) {
        AdPlaceholder.post(() -> {
            CBError.CBImpressionError error = check(location);
            if (error != null) {
                delegate.didFailToLoadInterstitial(location, error);
            } else {
                interstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    /** Shows a cached interstitial: didDisplayInterstitial, then didDismissInterstitial on close. */
    public static void showInterstitial(final String location) {
        if (interstitials.remove(location)) {
            AdPlaceholder.show(activity, "Chartboost", toTheEnd -> {
                delegate.didDismissInterstitial(location);
                if (autoCacheAds) {
                    cacheInterstitial(location);
                }
            });
            delegate.didDisplayInterstitial(location);
        }
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    /** Reports on the main thread: didCacheRewardedVideo, or didFailToLoadRewardedVideo without a session or location. */
    public static void cacheRewardedVideo(final String location) {
        AdPlaceholder.post(() -> {
            CBError.CBImpressionError error = check(location);
            if (error != null) {
                delegate.didFailToLoadRewardedVideo(location, error);
            } else {
                rewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    /** Shows a cached video: didDisplayRewardedVideo, then on close didCompleteRewardedVideo (if watched to the end,
     * reward 1) and didDismissRewardedVideo. */
    public static void showRewardedVideo(final String location) {
        if (rewardedVideos.remove(location)) {
            AdPlaceholder.show(activity, "Chartboost", toTheEnd -> {
                if (toTheEnd) {
                    delegate.didCompleteRewardedVideo(location, 1);
                }
                delegate.didDismissRewardedVideo(location);
                if (autoCacheAds) {
                    cacheRewardedVideo(location);
                }
            });
            delegate.didDisplayRewardedVideo(location);
        }
    }

    private static CBError.CBImpressionError check(String location) {
        return !started ? CBError.CBImpressionError.SESSION_NOT_STARTED
                : location == null || location.isEmpty() ? CBError.CBImpressionError.INVALID_LOCATION : null;
    }
}
