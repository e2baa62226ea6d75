/*
 * Drives Unity Ads for banner, interstitial and rewarded formats. Each request passes only if the
 * SDK status allows it, the Garrevo SDK is present, the stored advertise switch is on and the game
 * id is not empty. Load and readiness calls go through initializeAds, which hands the shared
 * UnityAdsManager the current listener, start time, rewarded flag and banner activity; the manager
 * turns Unity's global events into callbacks. Banner events arrive instead through the inner
 * UnityBannerListener, which places Unity's view into the GarrevoBannerAd. The last listener,
 * activity and load start time are kept in fields, so a load call must come before the events it
 * expects to report.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

import me.garrevo.cheshmakplussdk.R;
import me.garrevo.cheshmakplussdk.core.Clock;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.SdkStatus;
import me.garrevo.cheshmakplussdk.core.log.EventLogger;
import me.garrevo.cheshmakplussdk.core.log.LogCategory;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.utils.ClassChecker;

/**
 * The Unity Ads adapter.
 */
class UnityAdapter {
    /**
     * Placement ids used for readiness and showing; the rewarded one is the fixed "video"
     * placement that the manager also matches by name.
     */
    private String interstitialId = SdkConfig.getInstance().getUnityInterstitialId();
    private String rewardedId = "video";
    private Activity activity;
    private AdEventListener listener;
    private View bannerView;
    private IUnityBannerListener bannerListener;
    /**
     * Set on each initializeAds call; banner show and error events subtract it from the current
     * time to report network latency.
     */
    private long loadStartTime;
    private boolean isRewarded;
    /**
     * Stays true unless a banner_size attribute is read with a value other than "0".
     */
    private Boolean bannerEnabled = true;


    UnityAdapter() {
        SdkConfig.getInstance().getUnityBannerId();
    }

    /**
     * Maps the banner_size attribute: "0" gives true, and any other value, such as "1", gives
     * false, which makes loadBanner report a failure.
     */
    private Boolean toBannerFlag(String sizeAttr) {
        switch (sizeAttr) {
            case "0":
                return true;
        }

        return false;
    }

    /**
     * The checks run in order, and the first one that fails sends a single onAdFailed and returns,
     * so Unity is not initialized for that call.
     */
    private void initializeAds(Activity activity, Object callback) {
        loadStartTime = Clock.now();
        final String gameId = SdkConfig.getInstance().getUnityGameId();

        if (SdkStatus.isActive() || !ClassChecker.isGarrevoSdkPresent()) {
            if (listener != null) {
                listener.onAdFailed("un", SdkStatus.isActive() ? "app in background" : "Garrevo not available");
            }
            return;
        }
        if (!PreferenceStore.getInstance(activity).isAdvertiseStateEnabled()) {
            if (listener != null) {
                listener.onAdFailed("un", "Advertise not enable");
            }
            return;
        }
        if (gameId.isEmpty()) {
            if (listener != null) {
                listener.onAdFailed("un", "gameId is Empty");
            }
            return;
        }
        // Registering here lets the manager notify the caller's callback even when the call came
        // from a readiness check.
        if (callback != null)
            UnityAdsManager.getInstance().registerCallback(callback);
        // Passes this.activity, not the argument, as the banner activity; only loadBanner sets it,
        // so the manager starts a banner load on readiness only after a banner request.
        UnityAdsManager.getInstance().initialize(activity, gameId, this.listener, loadStartTime, isRewarded, this.activity);
    }

    /**
     * While Unity is not initialized, this starts initialization and returns false, so the first
     * check after launch reports not ready; later checks ask Unity about the interstitial
     * placement.
     */
    Boolean isInterstitialReady(Activity activity, InterstitialCallback callback) {
        Boolean result;
        if (!UnityAds.isInitialized()) {
            initializeAds(activity, callback);
            result = false;
        } else {
            result = UnityAds.isReady(interstitialId);
        }
        return result;
    }

    Boolean isRewardedReady(Activity activity, RewardedCallback callback) {
        Boolean result;
        if (!UnityAds.isInitialized()) {
            initializeAds(activity, callback);
            result = false;
        } else {
            result = UnityAds.isReady(rewardedId);
        }
        return result;
    }

    /**
     * A banner request passes only when the SDK is not active, Garrevo is present and the size
     * attribute allows banners; otherwise the failure message names the first condition that
     * failed.
     */
    void loadBanner(Activity activity, GarrevoBannerAd garrevoBannerAd, AdEventListener listener) {
        if (!SdkStatus.isActive() && ClassChecker.isGarrevoSdkPresent() && bannerEnabled) {
            if (!PreferenceStore.getInstance(garrevoBannerAd.getContext()).isAdvertiseStateEnabled()) {
                if (listener != null) {
                    listener.onAdFailed("un", "Advertise not enable");
                }
                return;
            }
            this.activity = activity;
            this.listener = listener;

            // While a banner view is held, repeated calls only refresh the activity and listener;
            // the setup below runs again after Unity unloads the banner.
            if (bannerView == null) {
                // The banner listener is made once and stays bound to the first GarrevoBannerAd
                // passed in.
                if (bannerListener == null) {
                    bannerListener = new UnityBannerListener(garrevoBannerAd);
                }
                initializeAds(activity, null);
                UnityBanners.setBannerListener(bannerListener);
                UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
            }
        } else {
            if (listener != null) {
                listener.onAdFailed("un", SdkStatus.isActive() ? "app in background" : ClassChecker.isGarrevoSdkPresent() ? "Banner size not available" : "Garrevo not available");
            }
        }

    }

    void loadInterstitial(Activity activity, InterstitialCallback interstitialCallback, AdEventListener listener) {
        this.listener = listener;
        // Set before initializeAds, so the manager gets the flag of this load call.
        isRewarded = false;
        UnityAdsManager.getInstance().registerCallback(interstitialCallback);
        initializeAds(activity, interstitialCallback);
    }

    void loadRewarded(Activity activity, RewardedCallback rewardedCallback, @Nullable AdEventListener listener) {
        this.listener = listener;
        isRewarded = true;
        UnityAdsManager.getInstance().registerCallback(rewardedCallback);
        initializeAds(activity, rewardedCallback);
    }

    /**
     * read banner attr
     */
    void readBannerSizeAttr(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GarrevoBannerAd);
        String sizeAttr = typedArray.getString(R.styleable.GarrevoBannerAd_banner_size);
        typedArray.recycle();
        // A missing or empty attribute keeps the current flag.
        if (sizeAttr != null && !sizeAttr.equals("")) {
            bannerEnabled = toBannerFlag(sizeAttr);
        }
    }

    void showInterstitial(Activity activity, InterstitialCallback interstitialCallback) {
        PreferenceStore store = PreferenceStore.getExistingInstance();
        // When an app open time is stored, shows are skipped until the configured limit has passed
        // since that time; e.g. with open time 1000 and limit 30000, any call before 31000 only
        // logs "limit show". A stored 0 turns the limit off.
        if (store.getAppOpenTime() != 0 && (Clock.now() - store.getAppOpenTime()) < SdkConfig.getInstance().getTimeLimitToLoadAds()) {
            Logger.info("Interstitial", "limit show");
        } else {
            if (UnityAds.isReady(interstitialId)) {
                UnityAds.show(activity, interstitialId);
                // Requests the next ad for the same placement right after showing, so a later
                // isReady can return true.
                UnityAds.load(interstitialId);
            }
        }
    }

    void showRewarded(Activity activity, RewardedCallback rewardedAdCallback) {
        // Rewarded shows have no time limit; when the placement is not ready, nothing happens and
        // no callback is raised.
        if (UnityAds.isReady(rewardedId)) {
            UnityAds.show(activity, rewardedId);
            UnityAds.load(rewardedId);
        }
    }

    /**
     * Forwards Unity banner events to the bound GarrevoBannerAd's callback and to the adapter's
     * listener, which is read from the outer field when each event arrives.
     */
    private class UnityBannerListener implements IUnityBannerListener {
        GarrevoBannerAd bannerAd;

        UnityBannerListener(GarrevoBannerAd bannerAd) {
            this.bannerAd = bannerAd;
        }

        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            // Storing the view marks a banner as held, which makes loadBanner skip setup until
            // onUnityBannerUnloaded clears it.
            UnityAdapter.this.bannerView = view;
            // A banner marked failed gets no view and no onAdLoaded, but the adapter listener
            // below is still told that the load succeeded.
            if (!bannerAd.isFailed()) {
                bannerAd.removeAllViews();
                bannerAd.addView(view);
                if (bannerAd.getBannerCallback() != null) {
                    bannerAd.getBannerCallback().onAdLoaded();
                }
            }
            if (listener != null) {
                listener.onAdLoaded("un", null);
            }
            Logger.debug("Unity Banner ", "loaded");
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            UnityAdapter.this.bannerView = null;
        }

        @Override
        public void onUnityBannerShow(String placementId) {
            if (bannerAd.getBannerCallback() != null) {
                bannerAd.getBannerCallback().onAdOpened();
            }
            Logger.debug("Unity Banner ", "show");
            // Latency is measured from the latest initializeAds call, not from the banner request
            // itself.
            EventLogger.send(
                    EventLogger.LogLevel.VERBOSE,
                    LogCategory.AD_NETWORK.name(),
                    EventLogger.buildPair("AdNetworkLatency", Clock.now() - loadStartTime),
                    EventLogger.buildPair("AdType", placementId),
                    EventLogger.buildPair("AdNetworkSuccess", true),
                    EventLogger.buildPair("AdNetworkName", "unity")
            );
            if (listener != null) {
                listener.onAdShown("un");
            }

        }

        @Override
        public void onUnityBannerHide(String placementId) {
            if (bannerAd.getBannerCallback() != null) {
                bannerAd.getBannerCallback().onAdClosed();
            }
            Logger.debug("Unity Banner ", "hide");
        }

        @Override
        public void onUnityBannerClick(String placementId) {
            Logger.debug("Unity Banner ", "click");
            if (listener != null) {
                listener.onAdClicked("un", null);
            }
        }

        @Override
        public void onUnityBannerError(String message) {
            // Errors go to the listener and are also logged with success false and the message
            // prefixed.
            if (listener != null) {
                listener.onAdFailed("un", message);
            }
            Logger.debug("Unity Banner ", message);
            EventLogger.send(
                    EventLogger.LogLevel.VERBOSE,
                    LogCategory.AD_NETWORK.name(),
                    EventLogger.buildPair("AdNetworkLatency", Clock.now() - loadStartTime),
                    EventLogger.buildPair("AdNetworkSuccess", false),
                    EventLogger.buildPair("AdNetworkName", "unity"),
                    EventLogger.buildPair("ExceptionMessage", "Failed to load is :" + message)
            );
        }
    }
}
