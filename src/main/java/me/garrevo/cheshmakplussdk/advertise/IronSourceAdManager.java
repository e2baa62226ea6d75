/*
 * Wraps the IronSource mediation SDK so rewarded video, interstitial and banner ads can be loaded
 * and shown, reporting events under the network tag "is" to an AdEventListener and to per-format
 * callbacks. Each load entry point runs the same gates in order: SdkStatus and ClassChecker, then
 * the advertise flag, then a non-empty IronSource app key from PreferenceStore. It then calls
 * prepareIronSource, whose AsyncTask fetches the advertiser id and calls IronSource.init on the
 * main thread. Interstitial listener setup and banner attachment wait bannerDelayMs on a Handler.
 * One static banner layout is moved between GarrevoBannerAd holders, which are tracked per
 * activity and repositioned by activity lifecycle callbacks.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashMap;

import me.garrevo.cheshmakplussdk.R;
import me.garrevo.cheshmakplussdk.core.Clock;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.SdkStatus;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.utils.ClassChecker;
import me.garrevo.cheshmakplussdk.core.utils.ConsentManager;
import me.garrevo.cheshmakplussdk.core.utils.ForegroundTracker;

class IronSourceAdManager {

    /**
     * Tag passed to Logger.log by every IronSource callback and step in this class; the gate
     * message in loadInterstitialAd uses "Interstitial" instead.
     */
    private String logTag = "IronSource";

    /**
     * Milliseconds to wait after prepareIronSource before the interstitial listener is set and
     * loadInterstitial runs, and before attachBanner runs. Nothing waits for the AsyncTask in
     * fetchAdvertiserIdThenInit, so this delay is the only spacing between init and loading.
     */
    private long bannerDelayMs = 3000;
    /**
     * Starts as BANNER. readAttributes can replace it, and an unrecognised XML code sets it to
     * null, which makes loadBanner fail with "Banner size not available".
     */
    private ISBannerSize bannerSize = ISBannerSize.BANNER;
    /**
     * Single slot replaced by every request method. The rewarded and banner listeners read this
     * field when they fire, so their events reach whichever listener was passed most recently, not
     * necessarily the one given with that load.
     */
    private AdEventListener statusCallback;
    /**
     * A single banner view is shared by every activity and moved between GarrevoBannerAd holders.
     * It is null until the first load and again after a load failure.
     */
    static IronSourceBannerLayout bannerLayout;

    /**
     * Maps the XML size code to an ISBannerSize: "0" gives BANNER, "1" LARGE, "3" RECTANGLE and
     * "6" SMART. Any other string, for example "2", returns null.
     */
    private ISBannerSize parseBannerSize(String value) {
        ISBannerSize bannerSize = null;

        if ("0".equals(value)) {
            bannerSize = ISBannerSize.BANNER;

        } else if ("1".equals(value)) {
            bannerSize = ISBannerSize.LARGE;

        } else if ("3".equals(value)) {
            bannerSize = ISBannerSize.RECTANGLE;

        } else if ("6".equals(value)) {
            bannerSize = ISBannerSize.SMART;
        }
        return bannerSize;
    }


    // <editor-fold defaultstate="collapsed" desc="Rewarded">

    void requestRewardedAd(final Activity activity, final RewardedCallback rewardListener, @Nullable AdEventListener listener) {

        // Stored before the gates run, so gate failures and every later rewarded event are
        // reported to this listener.
        this.statusCallback = listener;

        initRewardedAd(activity, rewardListener);

    }

    /**
     * Neither argument is used. When no video is available nothing is shown and no callback fires,
     * so callers should check isRewardedReady first.
     */
    void showRewardedAd(Activity activity, RewardedCallback rewardListener) {
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        }
    }

    /**
     * Answers only from IronSource's availability and ignores both arguments. The result is
     * autoboxed into a Boolean.
     */
    Boolean isRewardedReady(Activity activity, RewardedCallback rewardListener) {

        return IronSource.isRewardedVideoAvailable();
    }

    private void initRewardedAd(final Activity activity, final RewardedCallback rewardListener) {

        Logger.log(logTag, "initRewardedAd");

        // A true SdkStatus.isActive() is reported as "app in background". A missing Garrevo SDK
        // is reported as "Garrevo not available". Either way nothing is initialised.
        if (SdkStatus.isActive() || !ClassChecker.isGarrevoSdkPresent()) {
            if (statusCallback != null) {
                this.statusCallback.onAdFailed("is", SdkStatus.isActive() ? "app in background" : "Garrevo not available");
            }

            return;
        }

        // Read through getSettings, so a PreferenceStore is created from the activity when none
        // exists yet.
        PreferenceStore settings = getSettings(activity);
        if (!settings.isAdvertiseStateEnabled()) {
            if (statusCallback != null) {
                this.statusCallback.onAdFailed("is", "Advertise not enable");
            }
            return;
        }

        // A null or empty key stops here. The key is read again from PreferenceStore when init
        // finally runs in fetchAdvertiserIdThenInit.
        if (settings.getIronSourceAppKey() == null || settings.getIronSourceAppKey().isEmpty()) {
            if (statusCallback != null) {
                this.statusCallback.onAdFailed("is", "token not available");
            }

            return;
        }

        // Init runs asynchronously. The rewarded listener below is installed at once, unlike the
        // interstitial listener, which waits bannerDelayMs.
        prepareIronSource(activity, IronSource.AD_UNIT.REWARDED_VIDEO);

        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Logger.log(logTag, "onRewardedVideoAdRewarded");

            }

            /**
             * Called when the video is closed.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                Logger.log(logTag, "onRewardedVideoAdClosed");

                // Balances the IronSource.onPause issued in onRewardedVideoAdOpened, so IronSource
                // is resumed once the video is dismissed.
                IronSource.onResume(activity);

                if (rewardListener != null) {
                    rewardListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                // A show failure goes only to statusCallback; rewardListener gets no call for it.
                Logger.log(logTag, "onRewardedVideoAdShowFailed " + ironSourceError.getErrorMessage());
                if (statusCallback != null) {
                    statusCallback.onAdFailed("is", ironSourceError.getErrorMessage());
                }

            }

            /**
             * Called when the video is opened.
             */
            @Override
            public void onRewardedVideoAdOpened() {

                Logger.log(logTag, "onRewardedVideoAdOpened");

                // IronSource is paused while the full-screen video covers the activity captured
                // when the ad was requested.
                IronSource.onPause(activity);

                if (rewardListener != null) {
                    rewardListener.onRewardedVideoAdOpened();
                }

                if (statusCallback != null) {
                    statusCallback.onAdShown("is");
                }
            }

            /**
             * Callback is triggered when there's a change in the ad availability status.
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean isAvailable) {
                Logger.log(logTag, "onRewardedVideoAvailabilityChanged " + isAvailable);
                // True reports a load to both callbacks. False reports "No ads to show" to
                // statusCallback only, and rewardListener is not told.
                if (isAvailable) {
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdLoaded();
                    }

                    if (statusCallback != null) {
                        statusCallback.onAdLoaded("is", null);
                    }
                } else {
                    if (statusCallback != null) {
                        statusCallback.onAdFailed("is", "No ads to show");
                    }
                }
            }

            /**
             * Called when the user completed viewing the video.
             */
            @Override
            public void onRewardedVideoAdEnded() {
                Logger.log(logTag, "onRewardedVideoAdEnded");
            }

            /**
             * Called when the video starts playing.
             */
            @Override
            public void onRewardedVideoAdStarted() {
                Logger.log(logTag, "onRewardedVideoAdStarted");
            }

            /**
             * Called when the user clicks on the video.
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Logger.log(logTag, "onRewardedVideoAdClicked");
                if (statusCallback != null) {
                    // A click is forwarded with a null second argument, the same as the loaded
                    // event above.
                    statusCallback.onAdClicked("is", null);
                }

            }
        });
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Interstitial">

    Boolean isInterstitialReady(Context context, InterstitialCallback interstitialCallback) {
        // Both arguments are ignored; readiness comes from IronSource alone.
        return IronSource.isInterstitialReady();
    }

    void loadInterstitialAd(final Activity activity, final InterstitialCallback callback, final AdEventListener listener) {

        Logger.log(logTag, "createInterstitial");

        // Overwritten as in the other request methods. The interstitial listener below calls the
        // captured listener argument directly, though, so interstitial events stay with this
        // call's listener.
        statusCallback = listener;

        if (SdkStatus.isActive() || !ClassChecker.isGarrevoSdkPresent()) {
            Logger.log("Interstitial", "isBackground");

            if (listener != null) {
                // Reports background first when SdkStatus.isActive() is true, otherwise the
                // missing SDK, mirroring the rewarded gate.
                listener.onAdFailed("is", SdkStatus.isActive() ? "app in background" : "Garrevo not available");
            }

            return;
        }

        PreferenceStore settings = getSettings(activity);

        if (!settings.isAdvertiseStateEnabled()) {
            if (listener != null) {
                listener.onAdFailed("is", "Advertise not enable");
            }
            return;
        }

        if (settings.getIronSourceAppKey() == null || settings.getIronSourceAppKey().isEmpty()) {
            if (listener != null) {
                listener.onAdFailed("is", "token not available");
            }

            return;
        }

        // Starts the asynchronous advertiser id lookup and init for the INTERSTITIAL unit before
        // the delayed load below.
        prepareIronSource(activity, IronSource.AD_UNIT.INTERSTITIAL);

        // After bannerDelayMs on the main looper, a new listener is registered and an interstitial
        // is requested. Each call to this method registers its own listener bound to its own
        // activity and callbacks.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.log(logTag, "setInterstitialListener");

                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                        Logger.log(logTag, "onInterstitialAdReady");

                        if (callback != null) {
                            callback.onAdLoaded();
                        }

                        if (listener != null) {
                            listener.onAdLoaded("is", null);
                        }

                    }

                    /**
                     * Invoked when the ad fails to open.
                     */
                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError error) {
                        Logger.log(logTag, "onInterstitialAdShowFailed " + error.getErrorMessage());
                        if (listener != null) {
                            listener.onAdFailed("is", error.getErrorMessage());
                        }
                    }

                    /**
                     * Invoked when the ad is opened.
                     */
                    @Override
                    public void onInterstitialAdOpened() {
                        Logger.log(logTag, "onInterstitialAdOpened");

                        // Pauses IronSource for the activity captured by this load call;
                        // onInterstitialAdClosed resumes the same activity.
                        IronSource.onPause(activity);

                        if (callback != null) {
                            callback.onAdOpened();
                        }

                        // Adds one to the persisted interstitial show count on each open. It reads
                        // the existing PreferenceStore instance rather than going through
                        // getSettings.
                        PreferenceStore.getExistingInstance().setLastInterstitialShowCount(PreferenceStore.getExistingInstance().getLastInterstitialShowCount() + 1);

                        if (listener != null) {
                            listener.onAdShown("is");
                        }

                    }

                    /**
                     * Invoked when the user clicks on the interstitial ad.
                     */
                    @Override
                    public void onInterstitialAdClicked() {
                        Logger.log(logTag, "onInterstitialAdClicked");
                        if (listener != null) {
                            listener.onAdClicked("is", null);
                        }

                    }

                    /**
                     * invoked when we fail to load the ad
                     */
                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError error) {
                        // A load failure is only logged and reported; no retry is scheduled here.
                        Logger.log(logTag, "onInterstitialAdLoadFailed " + error.getErrorMessage());

                        if (listener != null) {
                            listener.onAdFailed("is", error.getErrorMessage());
                        }

                    }

                    /**
                     * Invoked when the ad opened successfully.
                     */
                    @Override
                    public void onInterstitialAdShowSucceeded() {
                        Logger.log(logTag, "onInterstitialAdShowSucceeded");

                    }

                    /**
                     * Invoked when the interstitial ad closed and the user goes back to the
                     * application screen.
                     */
                    @Override
                    public void onInterstitialAdClosed() {
                        Logger.log(logTag, "onInterstitialAdClosed");
                        // Resumes IronSource, then requests the next interstitial, so a later
                        // showInterstitial can find one ready without another loadInterstitialAd
                        // call.
                        IronSource.onResume(activity);
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                        IronSource.loadInterstitial();
                    }
                });

                IronSource.loadInterstitial();
            }
        }, bannerDelayMs);

    }

    /**
     * The callback argument is unused; open and close events come from the listener set in
     * loadInterstitialAd.
     */
    void showInterstitial(final InterstitialCallback callback) {

        // enforce the minimum interval between two interstitial shows
        if (PreferenceStore.getExistingInstance().getLastInterstitialShowTime() != 0 && Clock.now() - PreferenceStore.getExistingInstance().getLastInterstitialShowTime() < SdkConfig.getInstance().getTimeLimitToLoadAds()) {
            // Example: with a limit of 60000 and a stored last show time of 1000000, a call at
            // 1030000 gives 30000 < 60000 and returns here without showing. A stored time of 0
            // skips the limit check entirely.
            Logger.log("Interstitial", "limit show");
            return;
        }

        // When the gate passes but no ad is ready, the call silently does nothing.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
    }


    /**
     * Kicks off the asynchronous init, then enables network state tracking and calls
     * IronSource.onResume immediately, before that init has completed.
     */
    private void prepareIronSource(Activity activity, IronSource.AD_UNIT adProduct) {

        Logger.log(logTag, "initMobileAds");

        fetchAdvertiserIdThenInit(activity, adProduct);

        IronSource.shouldTrackNetworkState(activity.getApplicationContext(), true);

        IronSource.onResume(activity);

    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Banner">


    void loadBanner(final Activity activity, final GarrevoBannerAd banner, final AdEventListener listener) {

        Logger.log(logTag, "initBanner");

        // A null bannerSize, from an unrecognised XML code, blocks loading here along with the
        // background and SDK checks.
        if (SdkStatus.isActive() || !ClassChecker.isGarrevoSdkPresent() || bannerSize == null) {

            if (listener != null) {
                // The nested conditional reports the first failing reason. Example: app not
                // active, SDK present and size null yields "Banner size not available".
                listener.onAdFailed("is", SdkStatus.isActive() ? "app in background" : !ClassChecker.isGarrevoSdkPresent() ? "Garrevo not available" : "Banner size not available");
            }

            return;
        }

        // Settings are resolved from the banner view's context rather than from the activity.
        PreferenceStore settings = getSettings(banner.getContext());

        if (!settings.isAdvertiseStateEnabled()) {
            if (listener != null) {
                listener.onAdFailed("is", "Advertise not enable");
            }
            return;
        }

        if (settings.getIronSourceAppKey() == null || settings.getIronSourceAppKey().isEmpty()) {
            if (listener != null) {
                listener.onAdFailed("is", "token not available");
            }

            return;
        }

        // The holder is recorded by the activity's hashCode so the lifecycle callbacks can find it
        // on resume. A second banner loaded for the same activity replaces the first entry.
        banners.put(activity.hashCode(), banner);

        statusCallback = listener;

        prepareIronSource(activity, IronSource.AD_UNIT.BANNER);

        // The no-argument Handler binds to the calling thread's Looper, so loadBanner has to be
        // called from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                attachBanner(banner, activity);
            }
        }, bannerDelayMs);
    }

    /**
     * Either reuses the shared bannerLayout, reporting loaded and shown at once and moving the
     * view into this holder, or creates a new layout, installs its listener and starts a network
     * load. Only the creating path fetches an ad.
     */
    private void attachBanner(final GarrevoBannerAd banner, final Activity activity) {

        Logger.log(logTag, "initAdViewBanner");

        // The activity may have finished during the bannerDelayMs wait, so nothing is attached and
        // no callback fires.
        if (activity.isFinishing()) {
            return;
        }

        ISBannerSize size = bannerSize;

        // A previous successful load left bannerLayout set, so the existing view is reused without
        // a new request.
        if (bannerLayout != null) {
            // A holder marked failed is left empty, and no callback fires for it.
            if (!banner.isFailed()) {
                if (statusCallback != null) {
                    statusCallback.onAdLoaded("is", null);
                }
                if (statusCallback != null) {
                    statusCallback.onAdShown("is");
                }

                // The layout's parent is taken to be a GarrevoBannerAd or null.
                GarrevoBannerAd previousBanner = (GarrevoBannerAd) bannerLayout.getParent();

                // An Android View can have only one parent, so the old holder must release the
                // layout before addView, or addView would throw IllegalStateException.
                if (previousBanner != banner) {
                    if (previousBanner != null) {
                        previousBanner.removeAllViews();
                    }
                }

                banner.removeAllViews();

                banner.addView(bannerLayout);

                if (banner.getBannerCallback() != null) {
                    banner.getBannerCallback().onAdLoaded();
                }
            }
            return;
        }

        // The layout is created with the current activity and then shared with holders in other
        // activities through the static field.
        bannerLayout = IronSource.createBanner(activity, size);

        if (bannerLayout != null) {

            bannerLayout.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    Logger.log(logTag, "onBannerAdLoaded");

                    // Checked when the load completes, since the holder may have been marked
                    // failed during the network request.
                    if (!banner.isFailed()) {

                        if (statusCallback != null) {
                            statusCallback.onAdLoaded("is", null);
                        }

                        if (statusCallback != null) {
                            statusCallback.onAdShown("is");
                        }

                        if (bannerLayout != null) {

                            // Same detach-then-add sequence as the reuse path in attachBanner, run
                            // here once the first load succeeds.
                            GarrevoBannerAd previousBanner = (GarrevoBannerAd) bannerLayout.getParent();

                            if (previousBanner != banner) {
                                if (previousBanner != null) {
                                    previousBanner.removeAllViews();
                                }
                            }

                            banner.removeAllViews();

                            banner.addView(bannerLayout);

                            if (banner.getBannerCallback() != null) {
                                banner.getBannerCallback().onAdLoaded();
                            }
                        }

                        // register the listener
                        ForegroundTracker.getInstance().registerCallbacks(lifecycleCallbacks);
                    }

                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    // The error object itself is logged, while its message is what statusCallback
                    // receives.
                    Logger.log(logTag, "onBannerAdLoadFailed " + error);
                    if (statusCallback != null) {
                        statusCallback.onAdFailed("is", error.getErrorMessage());
                    }

                    // Destroying the layout and clearing the field makes the next attachBanner
                    // create and load a fresh banner instead of reusing this failed one.
                    IronSource.destroyBanner(bannerLayout);
                    bannerLayout = null;
                }

                @Override
                public void onBannerAdClicked() {
                    Logger.log(logTag, "onBannerAdClicked");

                }

                @Override
                public void onBannerAdScreenPresented() {
                    // Opening the ad's screen is reported to statusCallback as a click, while the
                    // holder's own callback gets onAdOpened.
                    Logger.log(logTag, "onBannerAdScreenPresented");

                    if (banner.getBannerCallback() != null) {
                        banner.getBannerCallback().onAdOpened();
                    }

                    if (statusCallback != null) {
                        statusCallback.onAdClicked("is", null);
                    }

                }

                @Override
                public void onBannerAdScreenDismissed() {
                    // Only the holder's callback is told of the dismissal; statusCallback gets
                    // nothing.
                    Logger.log(logTag, "onBannerAdScreenDismissed");

                    if (banner.getBannerCallback() != null) {
                        banner.getBannerCallback().onAdClosed();
                    }

                }

                @Override
                public void onBannerAdLeftApplication() {
                    Logger.log(logTag, "onBannerAdLeftApplication");
                }
            });

            IronSource.loadBanner(bannerLayout);

        } else {
            Logger.log(logTag, "mIronSourceBannerLayout is null");
        }
    }


    /**
     * Registered with ForegroundTracker after a successful banner load. Only the resumed and
     * destroyed events do work: they move the shared layout into the resumed activity's holder and
     * drop holders of destroyed activities.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState)
        {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity)
        {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // The lookup uses the same activity hashCode key that loadBanner stored. Activities
            // that never loaded a banner find no entry and are skipped.
            GarrevoBannerAd banner = banners.get(activity.hashCode());

            if(banner != null) {

                if (bannerLayout != null && !banner.isFailed()) {

                    // move the shared banner layout into the banner of the resumed activity
                    if (bannerLayout.getParent() != null && bannerLayout.getParent() instanceof GarrevoBannerAd) {
                        GarrevoBannerAd previousBanner = (GarrevoBannerAd) bannerLayout.getParent();

                        if (previousBanner != banner) {
                            if (previousBanner != null) {
                                previousBanner.removeAllViews();
                            }
                        }
                    }

                    // Same move as in attachBanner, but without firing any load or shown
                    // callbacks, since the ad has already been reported.
                    banner.removeAllViews();

                    banner.addView(bannerLayout);

                }
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity)
        {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity)
        {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState)
        {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // Dropping the entry keeps the static map from holding a destroyed activity's banner
            // view.
            if(banners.get(activity.hashCode()) != null){
                banners.remove(activity.hashCode());
            }
        }
    };


    IronSourceAdManager() {

    }

    // falls back to creating the settings from the context when none exist yet
    private PreferenceStore getSettings(Context context) {
        PreferenceStore settings = PreferenceStore.getExistingInstance();

        // getInstance(context) is used only when no PreferenceStore exists yet; otherwise the
        // existing one is returned as is.
        return settings == null ? PreferenceStore.getInstance(context) : settings;
    }


    /**
     * Sets the user id and consent flags, then initialises IronSource for the single ad unit
     * passed in. Each format's request runs its own init with its own unit.
     */
    private void initSdk(String appKey, String advertiserId, final Activity activity, IronSource.AD_UNIT adUnit) {

        IronSource.setUserId(advertiserId);

        // Consent follows ConsentManager.personalizedAdsAllowed as read at init time: false sends
        // do_not_sell "true" and consent false, true sends the opposite pair.
        if (!ConsentManager.personalizedAdsAllowed) {
            IronSource.setMetaData("do_not_sell","true");
            IronSource.setConsent(false);
        } else {
            IronSource.setConsent(true);
            IronSource.setMetaData("do_not_sell","false");
        }

        IronSource.init(activity, appKey, adUnit);

        Logger.log(logTag, "initIronSource");
    }

    private static HashMap<Integer, GarrevoBannerAd> banners = new HashMap<>();


    private void fetchAdvertiserIdThenInit(final Activity activity, final IronSource.AD_UNIT adUnit) {

        // getAdvertiserId runs on the AsyncTask's background thread, and onPostExecute runs on the
        // main thread, where initSdk is then called.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {

                Logger.log(logTag, "startIronSourceInitTask doInBackground");

                return IronSource.getAdvertiserId(activity.getApplicationContext());
            }

            @Override
            protected void onPostExecute(Object advertiserId) {
                Logger.log(logTag, "startIronSourceInitTask onPostExecute");

                // TextUtils.isEmpty treats null and "" alike, so a missing id falls back to the
                // literal "userId". Example: a null result gives setUserId("userId").
                String id = TextUtils.isEmpty((String) advertiserId) ? "userId" : (String) advertiserId;
                // Init uses the key checked in PreferenceStore, read now: the settings may have
                // arrived after this manager was constructed.
                initSdk(getSettings(activity).getIronSourceAppKey(), id, activity, adUnit);
            }
        }.execute();

    }



    /**
     * Reads banner_size from the GarrevoBannerAd XML attributes. A missing or empty value keeps
     * the current bannerSize, while any non-empty value replaces it through parseBannerSize,
     * possibly with null.
     */
    void readAttributes(AttributeSet attributeSet, Context context) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.GarrevoBannerAd);

        String size = a.getString(R.styleable.GarrevoBannerAd_banner_size);
        // The TypedArray is recycled right after the string is copied out, before the size is
        // parsed.
        a.recycle();
        if (size != null && !size.equals("")) {
            bannerSize = parseBannerSize(size);
        }
    }


}
