// Stand-in for IronSource of IronSource's mediation SDK (com.ironsource.sdk:mediationsdk), which no registry serves: init with an app key and ad units; rewarded videos load at init as the real
// SDK's do, interstitials and banners on request, and a show opens a full-screen placeholder once per load.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

import standin.AdPlaceholder;

public final class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, BANNER
    }

    /** The activity shown ads cover: the one of init or of the last onResume. */
    private static Activity activity;
    private static String appKey;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialReady;

    private IronSource() {
    }

    /** Loads a rewarded video when that unit is asked for; its availability is reported on the main thread. */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.activity = activity;
        IronSource.appKey = appKey;
        if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
            AdPlaceholder.post(() -> {
                rewardedVideoAvailable = hasKey();
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(rewardedVideoAvailable);
                }
            });
        }
    }

    private static boolean hasKey() {
        return appKey != null && !appKey.isEmpty();
    }

    /** The consent last set, kept for a run to read. */
    public static Boolean consent;

    /** User id, metadata and consent only matter to an ad server, and there is none here. */
    public static void setUserId(String userId) {
    }

    public static void setMetaData(String key, String value) {
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    /** No advertising id service here: the id is empty. */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void onResume(Activity activity) {
        IronSource.activity = activity;
    }

    public static void onPause(Activity activity) {
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /** Opened and started, then on close ended and rewarded (if watched to the end) and closed; without a video it fails. */
    public static void showRewardedVideo() {
        final RewardedVideoListener listener = rewardedVideoListener;
        if (!rewardedVideoAvailable) {
            listener.onRewardedVideoAdShowFailed(new IronSourceError("No rewarded video available"));
            return;
        }
        rewardedVideoAvailable = false;
        AdPlaceholder.show(activity, "ironSource", toTheEnd -> {
            if (toTheEnd) {
                listener.onRewardedVideoAdEnded();
                listener.onRewardedVideoAdRewarded(new Placement());
            }
            listener.onRewardedVideoAdClosed();
        });
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdStarted();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Reports on the main thread: ready, or failed before init with an app key. */
    public static void loadInterstitial() {
        AdPlaceholder.post(() -> {
            interstitialReady = hasKey();
            if (interstitialReady) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("Init was not called with an app key"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /** Opened and show succeeded, then closed when the placeholder closes; without a ready ad it fails. */
    public static void showInterstitial() {
        final InterstitialListener listener = interstitialListener;
        if (!interstitialReady) {
            listener.onInterstitialAdShowFailed(new IronSourceError("No interstitial ready"));
            return;
        }
        interstitialReady = false;
        AdPlaceholder.show(activity, "ironSource", toTheEnd -> listener.onInterstitialAdClosed());
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /** Reports on the main thread: the placeholder in the layout and onBannerAdLoaded, or failed without an app key. */
    public static void loadBanner(final IronSourceBannerLayout banner) {
        AdPlaceholder.post(() -> {
            if (!hasKey()) {
                banner.listener.onBannerAdLoadFailed(new IronSourceError("Init was not called with an app key"));
                return;
            }
            banner.removeAllViews();
            banner.addView(AdPlaceholder.banner(banner.getContext(), "ironSource", banner.size.width, banner.size.height));
            banner.listener.onBannerAdLoaded();
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.removeAllViews();
    }
}
