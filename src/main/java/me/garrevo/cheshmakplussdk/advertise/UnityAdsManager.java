package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.UnityBanners;

import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.SdkConfig;

import org.json.JSONObject;

/**
 * One manager per process. It holds at most one interstitial and one rewarded callback, each
 * replaced by the latest registration.
 */
public class UnityAdsManager {
    private static UnityAdsManager instance;
    private String gameId = SdkConfig.getInstance().getUnityInterstitialId();
    private String bannerId;
    private boolean initialized;
    private InterstitialCallback interstitialCallback;
    private RewardedCallback rewardedCallback;

    private UnityAdsManager() {
        SdkConfig.getInstance().getUnityRewardedId();
        bannerId = SdkConfig.getInstance().getUnityBannerId();
        initialized = false;
    }

    public static UnityAdsManager getInstance() {
        if (instance == null) {
            instance = new UnityAdsManager();
        }
        return instance;
    }

    /**
     * Placement "video" routes to rewarded, "ints" to interstitial, and the banner id placement
     * triggers a banner load. Because initialize runs once, the listener, flag and activity
     * captured here come from the first call only.
     */
    public IUnityAdsListener createAdsListener(final AdEventListener listener, final long loadStartTime, final boolean isRewarded, final Activity bannerActivity) {
        return new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
                if (listener != null) {
                    // The general listener hears only about the placement matching the mode
                    // captured at initialization.
                    if ((isRewarded && s.equals("video")) || (!isRewarded && s.equals("ints"))) {
                        listener.onAdLoaded("un", (JSONObject) null);
                    }
                }
                if (rewardedCallback != null && s.equals("video") && !bannerId.equals(s)) {
                    rewardedCallback.onRewardedVideoAdLoaded();
                }
                if (interstitialCallback != null && s.equals("ints") && !bannerId.equals(s)) {
                    interstitialCallback.onAdLoaded();
                }
                if (bannerId.equals(s) && bannerActivity != null) {
                    UnityBanners.loadBanner(bannerActivity, bannerId);
                }
            }

            @Override
            public void onUnityAdsStart(String s) {
                // Compares against the field, not initialize's parameter of the same name.
                if (s.equals(gameId)) {
                    PreferenceStore.getExistingInstance().setLastInterstitialShowCount(PreferenceStore.getExistingInstance().getLastInterstitialShowCount() + 1);
                }
                if (interstitialCallback != null && s.equals("ints") && !bannerId.equals(s)) {
                    interstitialCallback.onAdOpened();
                }
                if (rewardedCallback != null && s.equals("video") && !bannerId.equals(s)) {
                    rewardedCallback.onRewardedVideoAdOpened();
                }
                // Fires for every placement that starts.
                if (listener != null) {
                    listener.onAdShown("un");
                }
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                if (interstitialCallback != null && s.equals("ints") && !bannerId.equals(s)) {
                    interstitialCallback.onAdClosed();
                }
                if (rewardedCallback != null && s.equals("video") && !bannerId.equals(s)) {
                    rewardedCallback.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                if (listener != null) {
                    listener.onAdFailed("un", s);
                }
            }
        };
    }

    /**
     * Runs at most once per process. The flag is set even when Unity Ads was already initialized,
     * and in that case no listener from this manager is installed.
     */
    public void initialize(Activity activity, String gameId, final AdEventListener listener, long loadStartTime, boolean isRewarded, Activity bannerActivity) {
        if (!initialized) {
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize(activity, gameId, createAdsListener(listener, loadStartTime, isRewarded, bannerActivity), GarrevoPlus.isTestMode());
            }
            initialized = true;
        }
    }

    /**
     * Null is ignored. An object implementing both interfaces fills both slots.
     */
    public void registerCallback(Object callback) {
        if (callback != null) {
            if (callback instanceof InterstitialCallback) {
                interstitialCallback = (InterstitialCallback) callback;
            }
            if (callback instanceof RewardedCallback) {
                rewardedCallback = (RewardedCallback) callback;
            }
        }
    }
}
