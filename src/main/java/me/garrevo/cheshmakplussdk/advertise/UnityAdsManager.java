/*
 * Holds, for the whole process, the Unity Ads listener and the latest interstitial and rewarded
 * callbacks. Only the first initialize call creates the Unity listener, and it captures that
 * call's listener, start time, rewarded flag and banner activity. registerCallback can swap the
 * callbacks at any time, because the listener reads them from the fields when events arrive.
 * Events are routed by placement id: "video" goes to the rewarded callback, "ints" to the
 * interstitial callback, and the configured banner id triggers a banner load.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.UnityBanners;

import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.SdkConfig;

public class UnityAdsManager {
    private static UnityAdsManager instance;
    private String interstitialId = SdkConfig.getInstance().getUnityInterstitialId();
    private String bannerId;
    private boolean initialized;
    private InterstitialCallback interstitialCallback;
    private RewardedCallback rewardedCallback;

    private UnityAdsManager() {
        SdkConfig.getInstance().getUnityRewardedId();
        bannerId = SdkConfig.getInstance().getUnityBannerId();
        initialized = false;
    }

    /**
     * Created on the first call and reused afterwards; the banner id is read from SdkConfig only
     * when the instance is constructed.
     */
    public static UnityAdsManager getInstance() {
        if (instance == null) {
            instance = new UnityAdsManager();
        }
        return instance;
    }

    public IUnityAdsListener createAdsListener(final AdEventListener listener, final long loadStartTime, final boolean isRewarded, final Activity bannerActivity) {
        return new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                if (listener != null) {
                    // The listener hears of a load only for the placement that matches the
                    // rewarded flag captured at creation; e.g. with the flag captured as false,
                    // "video" becoming ready gives no onAdLoaded.
                    if ((isRewarded && placementId.equals("video")) || (!isRewarded && placementId.equals("ints"))) {
                        listener.onAdLoaded("un", null);
                    }
                }
                // Callbacks skip a placement that is also the banner id, so a banner id equal to
                // "video" or "ints" raises no callback.
                if (rewardedCallback != null && placementId.equals("video") && !bannerId.equals(placementId)) {
                    rewardedCallback.onRewardedVideoAdLoaded();
                }
                if (interstitialCallback != null && placementId.equals("ints") && !bannerId.equals(placementId)) {
                    interstitialCallback.onAdLoaded();
                }
                // A ready banner placement starts the actual banner load; without a banner
                // activity it is ignored.
                if (bannerId.equals(placementId) && bannerActivity != null) {
                    UnityBanners.loadBanner(bannerActivity, bannerId);
                }
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                // The interstitial placement starting raises the interstitial show count.
                if (placementId.equals(interstitialId)) {
                    // The count is compared against the configured interstitial id, while the
                    // callbacks below match the fixed "ints" id.
                    PreferenceStore.getExistingInstance().setLastInterstitialShowCount(PreferenceStore.getExistingInstance().getLastInterstitialShowCount() + 1);
                }
                if (interstitialCallback != null && placementId.equals("ints") && !bannerId.equals(placementId)) {
                    interstitialCallback.onAdOpened();
                }
                if (rewardedCallback != null && placementId.equals("video") && !bannerId.equals(placementId)) {
                    rewardedCallback.onRewardedVideoAdOpened();
                }
                // The listener hears of every start, whatever the placement.
                if (listener != null) {
                    listener.onAdShown("un");
                }
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                if (interstitialCallback != null && placementId.equals("ints") && !bannerId.equals(placementId)) {
                    interstitialCallback.onAdClosed();
                }
                if (rewardedCallback != null && placementId.equals("video") && !bannerId.equals(placementId)) {
                    rewardedCallback.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                if (listener != null) {
                    listener.onAdFailed("un", message);
                }
            }
        };
    }

    public void initialize(Activity activity, String gameId, final AdEventListener listener, long loadStartTime, boolean isRewarded, Activity bannerActivity) {
        // The local flag blocks every later call; if Unity was already initialized elsewhere, no
        // listener from here is attached.
        if (!initialized) {
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize(activity, gameId, createAdsListener(listener, loadStartTime, isRewarded, bannerActivity), GarrevoPlus.isTestMode());
            }
            initialized = true;
        }
    }

    /**
     * Each kind keeps only its latest registration; an object that implements both fills both
     * fields, and null leaves them unchanged.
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
