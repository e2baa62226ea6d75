/*
 * Wraps the Vungle ad library to load and show interstitial, rewarded and banner ads. The load
 * methods check the stored settings, mark which ad types are wanted and call start(). start()
 * either initializes Vungle once, guarded by the static initInProgress flag, and then loads, or
 * loads directly. One shared LoadAdCallback and one shared PlayAdCallback route every Vungle event
 * by comparing its placement id with the ids in SdkConfig, then forward it to the caller's typed
 * callback and to the AdEventListener, always tagged "vn". Closing an interstitial or rewarded ad
 * starts a new load, and interstitial shows are held back by a time window kept in
 * PreferenceStore.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import me.garrevo.cheshmakplussdk.R;
import me.garrevo.cheshmakplussdk.core.Clock;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.SdkStatus;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.utils.ClassChecker;
import me.garrevo.cheshmakplussdk.core.utils.ConsentManager;

/**
 * Per-instance state is set by the load methods and read by the callbacks when Vungle reports, so
 * every later event reaches the most recent listener and callbacks passed in.
 */
public class AdvertiseManager {
    private PlayAdCallback playCallback;
    private LoadAdCallback loadCallback;
    /**
     * Each flag is set to true by its load method once the checks pass and is never cleared here,
     * so every later start() reloads each type that was ever requested.
     */
    private boolean rewardedRequested = false, interstitialRequested = false, bannerRequested = false;
    /**
     * Set by start(); the play callback uses it for the show counter and for the reloads after an
     * ad closes.
     */
    private Activity activity;
    /**
     * Replaced by each load call, except that loadBanner replaces it only after its checks pass.
     */
    private AdEventListener eventListener;
    InterstitialCallback interstitialCallback;
    RewardedCallback rewardedCallback;
    /**
     * Static, so it is shared by all instances: while any instance waits for Vungle.init, start()
     * on every instance keeps polling.
     */
    static boolean initInProgress;
    /**
     * Set by loadBanner; the banner branches of both callbacks call methods on it without a null
     * check, so they expect loadBanner to have run first.
     */
    private GarrevoBannerAd bannerView;
    /**
     * Starts as BANNER. readBannerAttributes can replace it, and a size code other than "0" or "5"
     * sets it to null, which makes loadBanner fail with "Banner size not available".
     */
    private AdConfig.AdSize adSize;


    public AdvertiseManager() {
        adSize = AdConfig.AdSize.BANNER;
    }

    // "0" is the standard banner, "5" the leaderboard; anything else has no Vungle size
    private AdConfig.AdSize parseAdSize(String size) {
        AdConfig.AdSize s = null;
        if ("0".equals(size)) {
            s = AdConfig.AdSize.BANNER;
        } else if ("5".equals(size)) {
            s = AdConfig.AdSize.BANNER_LEADERBOARD;
        }
        return s;
    }


    /**
     * One callback is built lazily and shared by all loads; it routes by id, with the interstitial
     * id for interstitial, the rewarded id for rewarded and the placement id for banner, and an id
     * equal to several of them fires each branch.
     */
    private LoadAdCallback getLoadCallback() {
        if (loadCallback == null) {
            loadCallback = new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    // The ids are read from SdkConfig again on each event rather than cached, so
                    // the routing always matches the current config.
                    if (id.equals(SdkConfig.getInstance().getVungleInterstitialId())) {
                        if (interstitialCallback != null) {
                            interstitialCallback.onAdLoaded();
                        }
                        if (eventListener != null) {
                            eventListener.onAdLoaded("vn", null);
                        }
                    }
                    if (id.equals(SdkConfig.getInstance().getVungleRewardedId())) {
                        if (rewardedCallback != null) {
                            rewardedCallback.onRewardedVideoAdLoaded();
                        }
                        if (eventListener != null) {
                            eventListener.onAdLoaded("vn", null);
                        }
                    }
                    // The banner branch calls bannerView directly, so a load event for the banner
                    // id relies on loadBanner having set the view.
                    if (id.equals(SdkConfig.getInstance().getVungleBannerId())) {
                        if (bannerView.getBannerCallback() != null) {
                            bannerView.getBannerCallback().onAdLoaded();
                        }
                        if (eventListener != null) {
                            eventListener.onAdLoaded("vn", null);
                        }
                        // The play callback is passed so banner clicks and closes reach the same
                        // routing as full-screen ads; a null banner leaves bannerView as it was.
                        VungleBanner banner = Banners.getBanner(id, adSize, getPlayCallback());
                        if (banner != null) {
                            // Clearing first keeps a single banner when start() loads it again.
                            bannerView.removeAllViews();
                            bannerView.addView(banner);
                        }

                    }
                }

                @Override
                public void onError(String id, VungleException exception) {
                    // Load errors are not routed by id: they reach only the event listener, and no
                    // typed callback gets a failure call.
                    if (eventListener != null) {
                        eventListener.onAdFailed("vn", exception.getMessage());
                    }
                }
            };
        }
        return loadCallback;
    }

    /**
     * Reuses the store if one exists, otherwise creates it; the context is passed on only when no
     * store exists yet.
     */
    private PreferenceStore getSettings(Context context) {
        PreferenceStore preferenceStore = PreferenceStore.getExistingInstance();
        if (preferenceStore == null) {
            preferenceStore = PreferenceStore.getInstance(context);
        }
        return preferenceStore;
    }

    /**
     * Built once and shared by playAd and the banner. Like the load callback, an id that matches
     * several configured ids runs each matching branch.
     */
    private PlayAdCallback getPlayCallback() {
        if (playCallback == null) {
            playCallback = new PlayAdCallback() {
                @Override
                public void onAdStart(String id) {
                    if (id.equals(SdkConfig.getInstance().getVungleInterstitialId())) {
                        PreferenceStore currentSettings = getSettings(activity);
                        if (interstitialCallback != null) {
                            interstitialCallback.onAdOpened();
                        }
                        // The stored interstitial show count goes up once per onAdStart for the
                        // interstitial id, before the listener is told.
                        currentSettings.setLastInterstitialShowCount(currentSettings.getLastInterstitialShowCount() + 1);
                        if (eventListener != null) {
                            eventListener.onAdShown("vn");
                        }
                    }
                    if (id.equals(SdkConfig.getInstance().getVungleRewardedId())) {
                        if (rewardedCallback != null) {
                            rewardedCallback.onRewardedVideoAdOpened();
                        }
                        if (eventListener != null) {
                            eventListener.onAdShown("vn");
                        }
                    }
                }

                // The three-argument onAdEnd does nothing here; all close handling sits in the
                // one-argument overload below.
                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                }

                @Override
                public void onAdEnd(String id) {
                    if (id.equals(SdkConfig.getInstance().getVungleInterstitialId())) {
                        if (interstitialCallback != null) {
                            interstitialCallback.onAdClosed();
                            // The reload runs only when an interstitial callback is set, whereas
                            // the rewarded branch below reloads even when its callback is null.
                            reloadInterstitial(activity);
                        }
                    }
                    if (id.equals(SdkConfig.getInstance().getVungleRewardedId())) {
                        if (rewardedCallback != null) {
                            rewardedCallback.onRewardedVideoAdClosed();
                        }
                        // Reloading passes the stored callback back into loadRewarded, which runs
                        // all the settings checks again before start().
                        reloadRewarded(activity, rewardedCallback);
                    }
                    if (id.equals(SdkConfig.getInstance().getVungleBannerId())) {
                        if (bannerView.getBannerCallback() != null) {
                            bannerView.getBannerCallback().onAdClosed();
                        }
                    }
                }

                @Override
                public void onAdClick(String id) {
                    // Every click, from any placement, reaches the listener; only banner clicks
                    // also reach the banner callback, and they arrive there as onAdOpened.
                    if (eventListener != null) {
                        eventListener.onAdClicked("vn", null);
                    }
                    if (id.equals(SdkConfig.getInstance().getVungleBannerId())) {
                        if (bannerView.getBannerCallback() != null) {
                            bannerView.getBannerCallback().onAdOpened();
                        }
                    }
                }

                @Override
                public void onAdRewarded(String id) {
                    if (id.equals(SdkConfig.getInstance().getVungleRewardedId())) {
                        if (rewardedCallback != null) {
                            rewardedCallback.onRewarded();
                        }
                    }
                }

                @Override
                public void onAdLeftApplication(String id) {
                }

                @Override
                public void onAdViewed(String id) {
                    // A full-screen show that gets both onAdStart and onAdViewed reports onAdShown
                    // to the listener twice.
                    if (eventListener != null) {
                        eventListener.onAdShown("vn");
                    }
                }

                @Override
                public void onError(String id, VungleException exception) {
                    // Play errors for the banner id are not forwarded; only the interstitial and
                    // rewarded ids reach the listener.
                    if (id.equals(SdkConfig.getInstance().getVungleInterstitialId())) {
                        if (eventListener != null) {
                            eventListener.onAdFailed("vn", exception.getMessage());
                        }
                    }
                    if (id.equals(SdkConfig.getInstance().getVungleRewardedId())) {
                        if (eventListener != null) {
                            eventListener.onAdFailed("vn", exception.getMessage());
                        }
                    }
                }
            };
        }
        return playCallback;
    }

    /**
     * The reload goes through loadInterstitial on the UI thread, so the settings checks run again
     * and start() schedules the load only if they pass.
     */
    private void reloadInterstitial(final Activity activity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial(activity, interstitialCallback, eventListener);
                }
            });
        } else {
            loadInterstitial(activity, interstitialCallback, eventListener);
        }
    }

    private void reloadRewarded(final Activity activity, final RewardedCallback rewardedCallback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadRewarded(activity, rewardedCallback, eventListener);
                }
            });
        } else {
            loadRewarded(activity, rewardedCallback, eventListener);
        }
    }

    /**
     * Every play uses a fresh default AdConfig and the shared play callback, so show events are
     * routed by id in the same way as loads.
     */
    private void playAd(String placementId) {
        Vungle.playAd(placementId, new AdConfig(), getPlayCallback());
    }

    private void loadAd(String placementId, Activity activity) {
        // The banner id is loaded through Banners with the current adSize; any other id goes
        // through Vungle.loadAd.
        if (placementId.equals(SdkConfig.getInstance().getVungleBannerId()))
            Banners.loadBanner(placementId, adSize, getLoadCallback());
        else
            Vungle.loadAd(placementId, getLoadCallback());
    }

    void showInterstitial(final Activity activity, final InterstitialCallback interstitialCallback) {
        // Reads the store with getExistingInstance only, so a PreferenceStore must already exist
        // when this is called.
        PreferenceStore preferenceStore = PreferenceStore.getExistingInstance();
        // Show cap: a stored open time of 0 means no limit, otherwise the ad is skipped until
        // getTimeLimitToLoadAds() has passed in Clock units, e.g. open 1000, now 1500, limit 600
        // gives 500 < 600, so the ad is skipped.
        if (preferenceStore.getAppOpenTime() != 0 && (Clock.now() - preferenceStore.getAppOpenTime() < SdkConfig.getInstance().getTimeLimitToLoadAds())) {
            Logger.log("Interstitial", "limit show");
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playInterstitial(activity);
                }
            });
        } else {
            playInterstitial(activity);
        }
    }

    private void playInterstitial(Activity activity) {

        // Instead of playing, a failure goes to the listener when Vungle is not initialized or
        // cannot play the interstitial id; the typed callback gets nothing in those cases.
        if (Vungle.isInitialized()) {
            if (Vungle.canPlayAd(SdkConfig.getInstance().getVungleInterstitialId())) {
                playAd(SdkConfig.getInstance().getVungleInterstitialId());
            } else {
                if (eventListener != null) {
                    eventListener.onAdFailed("vn", "Cannot play" + SdkConfig.getInstance().getVungleInterstitialId());
                }
            }
        } else {
            if (eventListener != null) {
                eventListener.onAdFailed("vn", "Vungle not Initialized");
            }
        }
    }

    void showRewarded(final Activity activity, final RewardedCallback rewardedCallback) {
        // Unlike showInterstitial, no time cap applies here; the call is only moved to the UI
        // thread when needed.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playRewarded(activity, rewardedCallback);
                }
            });
        } else {
            playRewarded(activity, rewardedCallback);
        }

    }

    private void playRewarded(final Activity activity, final RewardedCallback rewardedCallback) {
        if (Vungle.isInitialized()) {
            if (Vungle.canPlayAd(SdkConfig.getInstance().getVungleRewardedId())) {
                playAd(SdkConfig.getInstance().getVungleRewardedId());
            } else {
                if (eventListener != null) {
                    eventListener.onAdFailed("vn", "Cannot play" + SdkConfig.getInstance().getVungleRewardedId());
                }
            }
        } else {
            if (eventListener != null) {
                eventListener.onAdFailed("vn", "Vungle not Initialized");
            }
        }
    }

    /**
     * False until Vungle is initialized, then whatever canPlayAd reports for the interstitial id.
     */
    Boolean canShowInterstitial(Activity activity, InterstitialCallback adEventCallback) {
        if (Vungle.isInitialized()) {
            return !Vungle.canPlayAd(SdkConfig.getInstance().getVungleInterstitialId()) ? false : true;
        }
        return false;
    }

    /**
     * Uses the same rule as canShowInterstitial, applied to the rewarded id.
     */
    Boolean canShowRewarded(Activity activity, RewardedCallback adEventCallback) {
        if (Vungle.isInitialized()) {
            return !Vungle.canPlayAd(SdkConfig.getInstance().getVungleRewardedId()) ? false : true;
        }
        return false;
    }

    /**
     * Must run on a thread with a Looper, because new Handler() binds to the calling thread's
     * looper. While initInProgress is set, it retries every 200 ms on that thread with the same
     * activity.
     */
    public void start(final Activity activity) {
        this.activity = activity;
        if (!initInProgress) {
            loadRequestedAds();
        } else {
            // retry once the running Vungle init has finished
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    start(activity);
                }
            }, 200);
        }
    }

    /**
     * When Vungle is already initialized, every requested type is loaded at once. Otherwise
     * consent is set and Vungle.init is called, and the same loads run in onSuccess.
     */
    private void loadRequestedAds() {
        if (Vungle.isInitialized()) {
            if (interstitialRequested) {
                loadAd(SdkConfig.getInstance().getVungleInterstitialId(), activity);
            }
            if (rewardedRequested) {
                loadAd(SdkConfig.getInstance().getVungleRewardedId(), activity);
            }
            if (bannerRequested) {
                loadAd(SdkConfig.getInstance().getVungleBannerId(), activity);
            }
        } else {
            // Consent is pushed on each init attempt: opted out unless ConsentManager allows
            // personalized ads.
            if (!ConsentManager.personalizedAdsAllowed) {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
            } else {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
            }
            // Set before init so that start() calls arriving in the meantime wait instead of
            // starting a second init; both init result callbacks clear it.
            initInProgress = true;
            Vungle.init(SdkConfig.getInstance().getVungleGameId(), activity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    initInProgress = false;
                    if (interstitialRequested) {
                        loadAd(SdkConfig.getInstance().getVungleInterstitialId(), activity);
                    }
                    if (rewardedRequested) {
                        loadAd(SdkConfig.getInstance().getVungleRewardedId(), activity);
                    }
                    if (bannerRequested) {
                        loadAd(SdkConfig.getInstance().getVungleBannerId(), activity);
                    }
                }

                @Override
                public void onError(VungleException throwable) {
                    // On failure the flag is cleared and nothing retries here; the next start()
                    // finds Vungle still uninitialized and calls init again.
                    initInProgress = false;
                    if (eventListener != null) {
                        eventListener.onAdFailed("vn", throwable.getMessage());
                    }
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {

                }
            });
        }
    }

    void loadInterstitial(Activity activity, InterstitialCallback interstitialCallback, AdEventListener eventListener) {
        // The listener and callback are stored before any check, so even a refused load changes
        // where later events go.
        this.eventListener = eventListener;
        this.interstitialCallback = interstitialCallback;
        // Loading goes on only when SdkStatus.isActive() is false and
        // ClassChecker.isGarrevoSdkPresent() is true; otherwise the listener gets the matching
        // message.
        if (!SdkStatus.isActive() && ClassChecker.isGarrevoSdkPresent()) {
            // Passes the activity saved by the last start(), which is null before the first
            // start(); getSettings uses it only when no store exists yet.
            PreferenceStore settings = getSettings(this.activity);
            if (!settings.isAdvertiseStateEnabled()) {
                if (eventListener != null)
                    eventListener.onAdFailed("vn", "Advertise not enable");
                return;
            }
            // Both the game id and the interstitial id must be non-null and non-empty in the
            // stored settings, while the load itself uses the ids from SdkConfig.
            if (settings.getVungleGameId() == null || settings.getVungleGameId().isEmpty() || settings.getVungleInterstitialId() == null || settings.getVungleInterstitialId().isEmpty()) {
                if (eventListener != null)
                    eventListener.onAdFailed("vn", "token not available");
                return;
            }
            interstitialRequested = true;
            start(activity);
        } else {
            Logger.log("Interstitial", "isBackground");
            if (eventListener != null)
                eventListener.onAdFailed("vn", SdkStatus.isActive() ? "app in background" : "Garrevo not available");
        }
    }

    void loadRewarded(final Activity activity, final RewardedCallback rewardedCallback, @Nullable AdEventListener eventListener) {
        this.eventListener = eventListener;
        // Both are stored before the thread switch, so the play callback and the reloads see them
        // even when the request runs later on the UI thread.
        this.rewardedCallback = rewardedCallback;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestRewarded(activity, rewardedCallback);
                }
            });
        } else {
            requestRewarded(activity, rewardedCallback);
        }
    }

    /**
     * Applies the same gate as loadInterstitial to the rewarded id, but reads the settings through
     * the activity argument.
     */
    private void requestRewarded(Activity activity, RewardedCallback rewardedCallback) {
        if (!SdkStatus.isActive() && ClassChecker.isGarrevoSdkPresent()) {
            PreferenceStore settings = getSettings(activity);
            if (!settings.isAdvertiseStateEnabled()) {
                if (eventListener != null)
                    eventListener.onAdFailed("vn", "Advertise not enable");
                return;
            }
            if (settings.getVungleGameId() == null || settings.getVungleGameId().isEmpty() || settings.getVungleRewardedId() == null || settings.getVungleRewardedId().isEmpty()) {
                if (eventListener != null)
                    eventListener.onAdFailed("vn", "token not available");
                return;
            }
            rewardedRequested = true;
            start(activity);
        } else {
            if (eventListener != null)
                eventListener.onAdFailed("vn", SdkStatus.isActive() ? "app in background" : "Garrevo not available");
        }
    }

    void loadBanner(Activity activity, GarrevoBannerAd bannerView, AdEventListener eventListener) {
        // bannerView is stored at once, while the listener is stored only after the settings
        // checks pass, unlike the other two load methods.
        this.bannerView = bannerView;
        // The banner load also needs a non-null adSize, which readBannerAttributes can clear.
        if (!SdkStatus.isActive() && ClassChecker.isGarrevoSdkPresent() && adSize != null) {
            PreferenceStore settings = getSettings(bannerView.getContext());
            if (!settings.isAdvertiseStateEnabled()) {
                if (eventListener != null)
                    eventListener.onAdFailed("vn", "Advertise not enable");
                return;
            }
            if (settings.getVungleGameId() == null || settings.getVungleGameId().isEmpty() || settings.getVungleBannerId() == null || settings.getVungleBannerId().isEmpty()) {
                if (eventListener != null)
                    eventListener.onAdFailed("vn", "token not available");
                return;
            }
            this.eventListener = eventListener;
            bannerRequested = true;
            start(activity);
        } else {
            // The message names the first failing condition, checked in this order: active status,
            // then the class check, then the banner size.
            if (eventListener != null)
                eventListener.onAdFailed("vn", SdkStatus.isActive() ? "app in background" : !ClassChecker.isGarrevoSdkPresent() ? "Garrevo not available" : "Banner size not available");
        }
    }

    void readBannerAttributes(AttributeSet attributeSet, Context context) {
        // Reads banner_size from the view's attributes; the string is copied out before recycle()
        // returns the array.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.GarrevoBannerAd);
        final String size = a.getString(R.styleable.GarrevoBannerAd_banner_size);
        a.recycle();
        // A null or empty value keeps the current size; for example "5" sets BANNER_LEADERBOARD
        // and "3" sets null.
        if (size != null && !size.equals("")) {
            adSize = parseAdSize(size);
        }

    }

}
