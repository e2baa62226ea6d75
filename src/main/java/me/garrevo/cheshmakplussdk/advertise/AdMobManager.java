/*
 * Loads and shows Google Mobile Ads for four ad kinds: banner and MREC views, unified native ads,
 * interstitials and rewarded video. Each entry (loadBanner, loadNativeBanner,
 * loadInterstitial/createInterstitial, loadRewarded/createRewardedAd) runs the same gates:
 * SdkStatus.isActive() must be false and ClassChecker.isGarrevoSdkPresent() true, advertising must
 * be enabled in PreferenceStore, and the app id and unit id must be non-empty. It then initializes
 * MobileAds once per process, builds an AdRequest with "npa"="1" extras when ConsentManager
 * disallows personalized ads, and loads on the UI thread. Results go to the shared AdEventListener
 * field and to each ad's own callback, and requestStartTime supplies the latency sent to
 * EventLogger. The interstitial and rewarded objects are kept in fields so that isXLoaded and
 * showX can check, show and replace them.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.List;

import me.garrevo.cheshmakplussdk.R;
import me.garrevo.cheshmakplussdk.core.Clock;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.SdkStatus;
import me.garrevo.cheshmakplussdk.core.log.EventLogger;
import me.garrevo.cheshmakplussdk.core.log.LogCategory;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.utils.ClassChecker;
import me.garrevo.cheshmakplussdk.core.utils.ConsentManager;

/**
 * One instance holds the listener, both sizes, the held interstitial and rewarded ads and the
 * request start time. Requests of different kinds made on the same instance therefore share these
 * fields, and the values from the latest call are the ones in effect.
 */
@SuppressWarnings("FieldCanBeLocal")
    class AdMobManager {
    /**
     * Meta-data key under which initializeMobileAds writes the configured Google application id
     * into the package's metadata bundle, just before MobileAds.initialize runs.
     */
    private String applicationIdKey = "com.google.android.gms.ads.APPLICATION_ID";
    /**
     * Held interstitial. It stays null until loadInterstitial or isInterstitialLoaded creates one,
     * and showInterstitial replaces it with a freshly loading one right after each show.
     */
    private InterstitialAd interstitialAd;
    /**
     * Held rewarded ad from MobileAds.getRewardedVideoAdInstance. It stays null until created and
     * is replaced by a new create call after every showRewarded.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Size used for GarrevoBannerAd. It starts as BANNER, and readAttributes can replace it, even
     * with null for an unrecognized attribute. loadBanner checks this field for non-null on every
     * request, MREC included, and reports "Banner size not available" when it is null.
     */
    private AdSize bannerSize;
    /**
     * MREC views always use MEDIUM_RECTANGLE; no code path changes this field after construction.
     */
    private AdSize mrecSize;
    /**
     * Shared receiver of loaded, shown, clicked and failed events for every ad kind.
     * loadInterstitial and loadRewarded set it up front, while loadBanner and loadNativeBanner set
     * it only after their gates pass.
     */
    private AdEventListener listener;
    /**
     * Set to Clock.now() at the start of every create and load call. Callbacks subtract it from
     * Clock.now() to log AdNetworkLatency, so a request started in between makes an earlier
     * request's latency count from the later start.
     */
    private long requestStartTime;
    /**
     * Static, so it covers every instance in the process. Once it is true, initializeMobileAds
     * skips both the metadata write and MobileAds.initialize.
     */
    private static boolean mobileAdsInitialized;

    /**
     * Defaults apply until readAttributes runs: a standard banner for GarrevoBannerAd and a medium
     * rectangle for GarrevoMrecAd.
     */
    AdMobManager() {
        bannerSize = AdSize.BANNER;
        mrecSize = AdSize.MEDIUM_RECTANGLE;
    }

    /**
     * Maps the banner_size attribute string to a size: "0" BANNER, "2" LARGE_BANNER, "3"
     * MEDIUM_RECTANGLE, "4" FULL_BANNER, "5" LEADERBOARD, "6" SMART_BANNER. Any other string, "1"
     * included, yields null. For example, "5" gives LEADERBOARD, while "7" sets bannerSize to null
     * through readAttributes.
     */
    private AdSize parseAdSize(String sizeId) {
        return "0".equals(sizeId)
                ? AdSize.BANNER :
                "2".equals(sizeId)
                        ? AdSize.LARGE_BANNER :
                        "3".equals(sizeId)
                                ? AdSize.MEDIUM_RECTANGLE :
                                "4".equals(sizeId)
                                        ? AdSize.FULL_BANNER :
                                        "5".equals(sizeId)
                                                ? AdSize.LEADERBOARD :
                                                "6".equals(sizeId) ? AdSize.SMART_BANNER : null;
    }

    /**
     * Reuses the PreferenceStore instance that already exists and creates one from the given
     * context only when there is none yet.
     */
    private PreferenceStore getConfig(Context context) {
        PreferenceStore preferenceStore = PreferenceStore.getExistingInstance();
        return preferenceStore == null ? PreferenceStore.getInstance(context) : preferenceStore;
    }

    /**
     * Runs as the last step of the interstitial onAdLoaded callback, after the callback, the
     * listener and the success log have been notified.
     */
    private void onInterstitialLoaded() {

    }

    /**
     * Looks up each asset view by resource name (type "id", in the activity's package) inside the
     * inflated layout, so a custom native layout only has to use these id names. A name the layout
     * lacks leaves that asset view null, and its block below is skipped. The headline is the
     * exception: it is cast to TextView and filled directly, so the layout must contain
     * garrevo_ad_headline.
     */
    private void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, GarrevoNativeBannerAd garrevoNativeBannerAd) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(garrevoNativeBannerAd.getActivity().getResources()
                .getIdentifier("garrevo_ad_media", "id", garrevoNativeBannerAd.getActivity().getPackageName())));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(garrevoNativeBannerAd.getActivity().getResources()
                .getIdentifier("garrevo_ad_headline", "id", garrevoNativeBannerAd.getActivity().getPackageName())));

        adView.setBodyView(adView.findViewById(garrevoNativeBannerAd.getActivity().getResources()
                .getIdentifier("garrevo_ad_body", "id", garrevoNativeBannerAd.getActivity().getPackageName())));

        adView.setCallToActionView(adView.findViewById(garrevoNativeBannerAd.getActivity().getResources()
                .getIdentifier("garrevo_ad_call_to_action", "id", garrevoNativeBannerAd.getActivity().getPackageName())));

        adView.setIconView(adView.findViewById(garrevoNativeBannerAd.getActivity().getResources()
                .getIdentifier("garrevo_ad_app_icon", "id", garrevoNativeBannerAd.getActivity().getPackageName())));

        adView.setPriceView(adView.findViewById(garrevoNativeBannerAd.getActivity().getResources()
                .getIdentifier("garrevo_ad_price", "id", garrevoNativeBannerAd.getActivity().getPackageName())));

        adView.setStarRatingView(adView.findViewById(garrevoNativeBannerAd.getActivity().getResources()
                .getIdentifier("garrevo_ad_stars", "id", garrevoNativeBannerAd.getActivity().getPackageName())));

        adView.setStoreView(adView.findViewById(garrevoNativeBannerAd.getActivity().getResources()
                .getIdentifier("garrevo_ad_store", "id", garrevoNativeBannerAd.getActivity().getPackageName())));

        adView.setAdvertiserView(adView.findViewById(garrevoNativeBannerAd.getActivity().getResources()
                .getIdentifier("garrevo_ad_advertiser", "id", garrevoNativeBannerAd.getActivity().getPackageName())));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // The image placeholder is not registered with the ad view here; it becomes the ad's image
        // view only further down, and only when the ad has no video.
        ImageView imagePlaceHolder  = adView.findViewById(garrevoNativeBannerAd.getActivity().getResources()
                .getIdentifier("garrevo_ad_image", "id", garrevoNativeBannerAd.getActivity().getPackageName()));

        // Optional assets are hidden when the ad doesn't provide them.
        if (adView.getBodyView() != null) {
            // A missing body sets the view to INVISIBLE, which keeps its space so the layout does
            // not shift. The same holds for call to action, price, store, rating and advertiser;
            // only the icon below uses GONE and collapses.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
            }
        }

        // The call-to-action view is cast to Button, so in a layout that has this id the view must
        // be a Button or a subclass of it.
        if (adView.getCallToActionView() != null) {
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        if (adView.getIconView() != null) {
            if (nativeAd.getIcon() == null) {
                // A missing icon is GONE rather than INVISIBLE, so the surrounding views reflow
                // into its space.
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView)adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getPriceView() != null) {
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView)adView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (adView.getStoreView() != null) {
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView)adView.getStoreView()).setText(nativeAd.getStore());
            }
        }

        if (adView.getStarRatingView() != null) {
            // The star rating comes as a Double and is converted to float for RatingBar. A null
            // rating hides the bar without changing its previous value.
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar)adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getAdvertiserView() != null) {
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Video ads hide the image placeholder; otherwise the first image is shown.
        if (imagePlaceHolder != null) {
            // For a video ad the placeholder is removed from the layout, and the media view set
            // above renders the video. The lifecycle callback only defers to the default behavior.
            if (vc.hasVideoContent()) {
                imagePlaceHolder.setVisibility(View.GONE);
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            } else {
                // Without video, the placeholder is registered as the image view and shows the
                // first image. An empty image list leaves the placeholder as the layout drew it.
                adView.setImageView(imagePlaceHolder);
                List<NativeAd.Image> images = nativeAd.getImages();
                if(images.size() > 0){
                    ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                }
            }
        }

    }

    /**
     * Loads with the configured rewarded unit id. The listener must be set on this instance before
     * this is called, so load events are not lost.
     */
    private void loadRewardedAd(RewardedVideoAd rewardedVideoAd, Activity activity) {
        // Runs on the UI thread: createRewardedAd calls it either directly on the main looper or
        // inside runOnUiThread, after setRewardedListener.
        AdRequest.Builder builder = new AdRequest.Builder();

        // When ConsentManager.personalizedAdsAllowed is false, the extras bundle with "npa"="1"
        // goes to AdMobAdapter to request non-personalized ads. Each request builder in this class
        // repeats this same step.
        if (!ConsentManager.personalizedAdsAllowed) {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }

        final AdRequest adRequest = builder.build();
        // The unit id is read again from SdkConfig here instead of being passed in;
        // createRewardedAd has already checked that it does not start with "error".
        rewardedVideoAd.loadAd(SdkConfig.getInstance().getRewardedUnitId(activity), adRequest);
    }

    /**
     * Picks the context, size and unit id from the runtime type of adObject. A GarrevoBannerAd
     * uses bannerSize and the banner unit id; a GarrevoMrecAd uses mrecSize and the MREC unit id.
     */
    private void loadBannerAd(final Object adObject, final Activity activity) {
        Context context = null;
        String carrierUnitId = "";
        AdSize size = bannerSize;
        if (adObject instanceof GarrevoBannerAd) {
            context = ((GarrevoBannerAd) adObject).getContext();
            size = bannerSize;
            carrierUnitId = SdkConfig.getInstance().getBannerUnitId(context);
        } else if (adObject instanceof GarrevoMrecAd) {
            context = ((GarrevoMrecAd) adObject).getContext();
            size = mrecSize;
            carrierUnitId = SdkConfig.getInstance().getMrecUnitId(context);
        }
        // SdkConfig signals an unusable unit id with a string that starts with "error". That whole
        // string goes to onAdFailed, and no AdView is created.
        if (carrierUnitId.startsWith("error")) {
            if (listener != null) {
                listener.onAdFailed("admob", carrierUnitId);
            }
        } else {
            // The AdView is built on the calling thread and attached to the container only in
            // onAdLoaded, so whatever the container already shows stays there until a replacement
            // loads.
            final AdView adView = new AdView(context);

            if (size != null) {
                adView.setAdSize(size);
            }
            adView.setAdUnitId(carrierUnitId);
            // Clicks go to the shared listener. Close and open go to the ad's own callback, and
            // load results go to both.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    if (listener != null) {
                        listener.onAdClicked("admob", null);
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing is forwarded only to the banner or MREC callback; the shared
                    // listener is not told.
                    if (adObject instanceof GarrevoBannerAd) {
                        GarrevoBannerAd ad = ((GarrevoBannerAd) adObject);
                        if (ad.getBannerCallback() != null) {
                            ad.getBannerCallback().onAdClosed();
                        }
                    } else if (adObject instanceof GarrevoMrecAd) {
                        GarrevoMrecAd ad = ((GarrevoMrecAd) adObject);
                        if (ad.getMrecCallback() != null) {
                            ad.getMrecCallback().onAdClosed();
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // The numeric error code is embedded in both the listener message and the
                    // EventLogger entry. The container is not touched, so a previously attached
                    // view keeps showing.
                    super.onAdFailedToLoad(i);
                    if (listener != null) {
                        listener.onAdFailed("admob", "Failed number is :" + i);
                    }
                    EventLogger.send(EventLogger.LogLevel.VERBOSE,
                            LogCategory.ADVERTISE.name(),
                            EventLogger.buildPair("AdNetworkLatency", Clock.now() - requestStartTime),
                            EventLogger.buildPair("AdType", "banner"),
                            EventLogger.buildPair("AdNetworkSuccess", false),
                            EventLogger.buildPair("AdNetworkName", "admob"),
                            EventLogger.buildPair("ExceptionMessage", "Failed to load id is :" + i));
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    // Reports loaded and then shown to the listener before the isFailed check.
                    // Both events fire even when the view is then withheld.
                    if (listener != null) {
                        listener.onAdLoaded("admob", null);
                    }
                    if (listener != null) {
                        listener.onAdShown("admob");
                    }
                    if (adObject instanceof GarrevoBannerAd) {
                        GarrevoBannerAd ad = ((GarrevoBannerAd) adObject);
                        // When the ad object is marked failed, the new view is not attached, and
                        // no callback or success log follows. The banner branch keeps the old
                        // content, while the MREC branch below clears its container.
                        if (!ad.isFailed()) {
                            ad.removeAllViews();
                            ad.addView(adView);
                            if (ad.getBannerCallback() != null) {
                                ad.getBannerCallback().onAdLoaded();
                            }
                            EventLogger.send(EventLogger.LogLevel.VERBOSE,
                                    LogCategory.ADVERTISE.name(),
                                    EventLogger.buildPair("AdType", "banner"),
                                    EventLogger.buildPair("AdNetworkLatency", Clock.now() - requestStartTime),
                                    EventLogger.buildPair("AdNetworkSuccess", true),
                                    EventLogger.buildPair("AdNetworkName", "admob"));
                        }
                    } else if (adObject instanceof GarrevoMrecAd) {
                        GarrevoMrecAd ad = ((GarrevoMrecAd) adObject);
                        if (!ad.isFailed()) {
                            ad.removeAllViews();
                            ad.addView(adView);
                            if (ad.getMrecCallback() != null) {
                                ad.getMrecCallback().onAdLoaded();
                            }
                            // MREC successes are logged with AdType "banner", so latency records
                            // for both view kinds share that one type.
                            EventLogger.send(EventLogger.LogLevel.VERBOSE,
                                    LogCategory.ADVERTISE.name(),
                                    EventLogger.buildPair("AdType", "banner"),
                                    EventLogger.buildPair("AdNetworkLatency", Clock.now() - requestStartTime),
                                    EventLogger.buildPair("AdNetworkSuccess", true),
                                    EventLogger.buildPair("AdNetworkName", "admob"));
                        } else {
                            ad.removeAllViews();
                        }
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Opening notifies the ad's callback and is then reported to the listener as a
                    // click.
                    if (adObject instanceof GarrevoBannerAd) {
                        GarrevoBannerAd ad = ((GarrevoBannerAd) adObject);
                        if (ad.getBannerCallback() != null) {
                            ad.getBannerCallback().onAdOpened();
                        }
                    } else if (adObject instanceof GarrevoMrecAd) {
                        GarrevoMrecAd ad = ((GarrevoMrecAd) adObject);
                        if (ad.getMrecCallback() != null) {
                            ad.getMrecCallback().onAdOpened();
                        }
                    }

                    if (listener != null) {
                        listener.onAdClicked("admob", null);
                    }
                }
            });

            // AdView.loadAd must be called on the main thread. Off the main looper, the request is
            // built and loaded inside a Runnable posted to the activity; otherwise it runs inline.
            // The view and its listener were already created on the calling thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                         AdRequest.Builder builder = new AdRequest.Builder();

                        if (!ConsentManager.personalizedAdsAllowed) {
                            Bundle bundle = new Bundle();
                            bundle.putString("npa", "1");
                            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                        }

                        final AdRequest adRequest = builder.build();
                        adView.loadAd(adRequest);
                    }
                });
            } else {
                AdRequest.Builder builder = new AdRequest.Builder();

                if (!ConsentManager.personalizedAdsAllowed) {
                    Bundle bundle = new Bundle();
                    bundle.putString("npa", "1");
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                }

                final AdRequest adRequest = builder.build();

                adView.loadAd(adRequest);

            }

        }

    }

    /**
     * Gets the native unit id from SdkConfig using the ad's token, then builds an AdLoader that
     * inflates, binds and attaches a UnifiedNativeAdView when an ad arrives.
     */
    private void loadNativeBannerAd(final GarrevoNativeBannerAd garrevoAd) {
        final Activity activity = garrevoAd.getActivity();
        String nativeUnitId = SdkConfig.getInstance().getNativeUnitId(activity, garrevoAd.token);
        // An "error" unit id is logged in full, but the listener receives it with "error:"
        // removed; for example, "error:no unit" is reported as "no unit".
        if (nativeUnitId.startsWith("error")) {
            Logger.log("NativeBanner", nativeUnitId);
            if (this.listener != null) {
                this.listener.onAdFailed("admob", nativeUnitId.replace("error:", ""));
            }
        } else {

            AdLoader.Builder builder = new AdLoader.Builder(activity, nativeUnitId);
            // Attaching happens here, not in onAdLoaded. The configured layout is inflated with no
            // parent, filled by bindNativeAd, and swapped in for the container's current content.
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // The container is cast to FrameLayout, so getNativeAdContainer must return a
                    // FrameLayout or this callback throws.
                    FrameLayout frameLayout = (FrameLayout) garrevoAd.getNativeAdContainer();

                    // The root view of the layout from getNativeLayout must be a
                    // UnifiedNativeAdView, because the inflated view is cast to it.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) garrevoAd.getActivity().getLayoutInflater().inflate(
                            garrevoAd.getNativeLayout(),
                            null);

                    bindNativeAd(unifiedNativeAd, adView, garrevoAd);

                    // Removing first means the container only ever holds the newest native ad
                    // view.
                    garrevoAd.getNativeAdContainer().removeAllViews();
                    garrevoAd.getNativeAdContainer().addView(adView);
                }
            });
            // Load events for the native request. Unlike the banner path, failures and successes
            // are not sent to EventLogger.
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    if (listener != null) {
                        listener.onAdClicked("admob", null);
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (garrevoAd.getNativeBannerCallback() != null) {
                        garrevoAd.getNativeBannerCallback().onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (listener != null) {
                        listener.onAdFailed("admob", "Failed to load id is :" + i);
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    // Loaded and shown are reported to the listener regardless of isFailed. Only
                    // the native banner callback's onAdLoaded depends on the ad object not being
                    // marked failed.
                    if (listener != null) {
                        listener.onAdLoaded("admob", null);
                    }
                    if (listener != null) {
                        listener.onAdShown("admob");
                    }
                    if (!garrevoAd.isFailed()) {
                        if (garrevoAd.getNativeBannerCallback() != null) {
                            garrevoAd.getNativeBannerCallback().onAdLoaded();
                        }
                    }

                }

                @Override
                public void onAdOpened() {
                    // Opening goes to the native callback and is also reported to the listener as
                    // a click.
                    super.onAdOpened();
                    if (garrevoAd.getNativeBannerCallback() != null) {
                        garrevoAd.getNativeBannerCallback().onAdOpened();
                    }
                    if (listener != null) {
                        listener.onAdClicked("admob", null);
                    }
                }
            });


            // Default native options are used, with no custom image, orientation or video
            // settings.
            NativeAdOptions adOptions = new NativeAdOptions.Builder().build();
            builder.withNativeAdOptions(adOptions);

            final AdLoader adLoader = builder.build();
            // AdLoader.loadAd is run on the main thread. From another thread, the request is built
            // inside a Runnable on the ad's activity.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                garrevoAd.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdRequest.Builder builder = new AdRequest.Builder();

                        if (!ConsentManager.personalizedAdsAllowed) {
                            Bundle bundle = new Bundle();
                            bundle.putString("npa", "1");
                            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                        }

                        final AdRequest adRequest = builder.build();
                        adLoader.loadAd(adRequest);
                    }
                });
            } else {

                AdRequest.Builder requestBuilder = new AdRequest.Builder();

                if (!ConsentManager.personalizedAdsAllowed) {
                    Bundle bundle = new Bundle();
                    bundle.putString("npa", "1");
                    requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                }

                final AdRequest adRequest = requestBuilder.build();
                adLoader.loadAd(adRequest);
            }
        }
    }

    /**
     * Installs the listener on the given rewarded instance and must run before loadRewardedAd so
     * that no load event is missed. The callback may be null, so each forward checks it. Started,
     * completed and left-application events are ignored.
     */
    private void setRewardedListener(@Nullable final RewardedCallback rewardedCallback, RewardedVideoAd rewardedVideoAd) {
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (rewardedCallback != null) {
                    rewardedCallback.onRewarded();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (rewardedCallback != null) {
                    rewardedCallback.onRewardedVideoAdClosed();
                }
            }

            // A load failure goes to the listener and to EventLogger with the error code and the
            // latency since requestStartTime. The rewarded callback is not told.
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                if (listener != null) {
                    listener.onAdFailed("admob", "Failed to load id is :" + i);
                }
                EventLogger.send(EventLogger.LogLevel.VERBOSE,
                        LogCategory.ADVERTISE.name(),
                        EventLogger.buildPair("AdNetworkLatency", Clock.now() - requestStartTime),
                        EventLogger.buildPair("AdType", "rewarded"),
                        EventLogger.buildPair("AdNetworkSuccess", false),
                        EventLogger.buildPair("AdNetworkName", "admob"),
                        EventLogger.buildPair("ExceptionMessage", "Failed to load id is :" + i));

            }

            @Override
            public void onRewardedVideoAdLoaded() {
                if (rewardedCallback != null) {
                    rewardedCallback.onRewardedVideoAdLoaded();
                }
                if (listener != null) {
                    listener.onAdLoaded("admob", null);
                }
                EventLogger.send(EventLogger.LogLevel.VERBOSE,
                        LogCategory.ADVERTISE.name(),
                        EventLogger.buildPair("AdNetworkLatency", Clock.now() - requestStartTime),
                        EventLogger.buildPair("AdType", "rewarded"),
                        EventLogger.buildPair("AdNetworkSuccess", true),
                        EventLogger.buildPair("AdNetworkName", "admob"));
            }

            // For rewarded video, onAdShown is sent when the video opens, not when it loads.
            @Override
            public void onRewardedVideoAdOpened() {
                if (rewardedCallback != null) {
                    rewardedCallback.onRewardedVideoAdOpened();
                }
                if (listener != null) {
                    listener.onAdShown("admob");
                }
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    /**
     * Reads this package's metadata with GET_META_DATA, puts the configured Google application id
     * under applicationIdKey, and initializes MobileAds with the same id. The flag is set last, so
     * a NameNotFoundException leaves it false and the next call tries again; callers turn that
     * exception into onAdFailed.
     */
    private void initializeMobileAds(Context context) throws NameNotFoundException {
        if (!mobileAdsInitialized) {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            bundle.putString(applicationIdKey, SdkConfig.getInstance().getGoogleApplicationId());
            MobileAds.initialize(context, SdkConfig.getInstance().getGoogleApplicationId());
            mobileAdsInitialized = true;
        }

    }

    /**
     * Returns a new interstitial that is already loading, or null on every failure path. Failures
     * go only to the current listener field, so loadInterstitial sets the listener before calling
     * this. The PreferenceStore ids are checked only for presence; the unit id actually used comes
     * from SdkConfig, and an "error" prefix there is a separate failure.
     */
    InterstitialAd createInterstitial(final Activity activity, final InterstitialCallback interstitialCallback) {

        InterstitialAd interstitialAd = null;
        // Stamped before any gate, so a rejected request still resets the latency base used by
        // callbacks of ads already in flight.
        requestStartTime = Clock.now();
        if (!SdkStatus.isActive() && ClassChecker.isGarrevoSdkPresent()) {

            final PreferenceStore preferences = getConfig(activity);

            if (preferences.isAdvertiseStateEnabled()) {
                if (preferences.getGoogleApplicationId() != null &&
                        !preferences.getGoogleApplicationId().isEmpty() &&
                        preferences.getInterstitialUnitId() != null &&
                        !preferences.getInterstitialUnitId().isEmpty()) {
                    try {
                        // MobileAds is initialized and the InterstitialAd is created before the
                        // unit id is checked, so an "error" id still initializes the SDK and then
                        // discards the new ad.
                        initializeMobileAds(activity);
                        interstitialAd = new InterstitialAd(activity);

                        String unitId = SdkConfig.getInstance().getInterstitialUnitId(activity);

                        if (unitId.startsWith("error")) {
                            if (listener != null) {
                                listener.onAdFailed("admob", unitId);
                            }
                            interstitialAd = null;
                        } else {
                            // The unit id is fetched from SdkConfig a second time rather than
                            // reusing unitId.
                            interstitialAd.setAdUnitId(SdkConfig.getInstance().getInterstitialUnitId(activity));

                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    if (listener != null) {
                                        listener.onAdClicked("admob", null);
                                    }
                                }

                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    if (interstitialCallback != null) {
                                        interstitialCallback.onAdClosed();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    if (listener != null) {
                                        listener.onAdFailed("admob", "Failed to load id is :" + i);
                                    }

                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    super.onAdLeftApplication();
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    if (interstitialCallback != null) {
                                        interstitialCallback.onAdLoaded();
                                    }
                                    if (listener != null) {
                                        listener.onAdLoaded("admob", null);
                                    }
                                    EventLogger.send(EventLogger.LogLevel.VERBOSE,
                                            LogCategory.ADVERTISE.name(),
                                            EventLogger.buildPair("AdNetworkLatency", Clock.now() - requestStartTime),
                                            EventLogger.buildPair("AdType", "interstitial"),
                                            EventLogger.buildPair("AdNetworkSuccess", true),
                                            EventLogger.buildPair("AdNetworkName", "admob"));
                                    onInterstitialLoaded();
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();

                                    if (interstitialCallback != null) {
                                        interstitialCallback.onAdOpened();
                                    }
                                    // Every opening increments the stored interstitial show count
                                    // by one, before onAdShown goes to the listener.
                                    preferences.setLastInterstitialShowCount(preferences.getLastInterstitialShowCount() + 1);
                                    if (listener != null) {
                                        listener.onAdShown("admob");
                                    }
                                }
                            });

                            // Loading starts only after the unit id and listener are set, so load
                            // results reach this AdListener.
                            loadInterstitialAd(interstitialAd, activity);
                        }
                    } catch (NameNotFoundException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onAdFailed("admob", e.getMessage());
                        }
                    }

                } else {
                    if (listener != null) {
                        listener.onAdFailed("admob", "token not available");

                    }
                }
            } else {
                if (listener != null) {
                    listener.onAdFailed("admob", "Advertise not enable");
                }
            }

        } else {
            // Both failure causes are logged as "isBackground". The listener message below tells
            // them apart.
            Logger.log("Interstitial", "isBackground");
            if (this.listener != null) {
                // With isActive() true the message is "app in background"; otherwise the SDK class
                // check failed, giving "Garrevo not available".
                this.listener.onAdFailed("admob", SdkStatus.isActive() ? "app in background" : "Garrevo not available");
            }
        }

        return interstitialAd;
    }

    /**
     * Runs the same gates as createInterstitial, but checks the SdkConfig unit id before
     * initializing MobileAds, so an "error" id leaves the SDK untouched. It returns the instance
     * as soon as it is obtained, even when the listener and load are still queued on the UI
     * thread.
     */
    public RewardedVideoAd createRewardedAd(final Activity activity, @Nullable final RewardedCallback rewardedCallback) {
        RewardedVideoAd rewardedVideoAd = null;
        requestStartTime = Clock.now();
        if (!SdkStatus.isActive() && ClassChecker.isGarrevoSdkPresent()) {

            final PreferenceStore preferences = getConfig(activity);
            if (preferences.isAdvertiseStateEnabled()) {

                if (preferences.getGoogleApplicationId() != null &&
                        !preferences.getGoogleApplicationId().isEmpty() &&
                        preferences.getRewardedUnitId() != null &&
                        !preferences.getRewardedUnitId().isEmpty()) {

                    String unitId = SdkConfig.getInstance().getRewardedUnitId(activity);
                    if (unitId.startsWith("error")) {
                        if (listener != null) {
                            listener.onAdFailed("admob", unitId);
                        }
                    } else {
                        try {
                            initializeMobileAds(activity);
                            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);

                            // Off the main looper, setting the listener and loading both run in
                            // one Runnable on the UI thread, in that order; on the main looper
                            // they run inline in the same order.
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                final RewardedVideoAd rewardedAd = rewardedVideoAd;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setRewardedListener(rewardedCallback, rewardedAd);
                                        loadRewardedAd(rewardedAd, activity);
                                    }
                                });
                            } else {
                                setRewardedListener(rewardedCallback, rewardedVideoAd);
                                loadRewardedAd(rewardedVideoAd, activity);
                            }
                        } catch (NameNotFoundException e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onAdFailed("admob", e.getMessage());
                            }
                        }

                    }

                } else {
                    if (listener != null) {
                        listener.onAdFailed("admob", "token not available");
                    }
                }

            } else {
                if (listener != null) {
                    listener.onAdFailed("admob", "Advertise not enable");
                }
            }

        } else {
            if (this.listener != null) {
                this.listener.onAdFailed("admob", SdkStatus.isActive() ? "app in background" : "Garrevo not available");
            }
        }
        return rewardedVideoAd;
    }

    /**
     * Sets the shared listener first so that createInterstitial's failures and ad events reach it.
     * The held interstitial is replaced, and it becomes null on any failure.
     */
    void loadInterstitial(Activity activity, InterstitialCallback interstitialCallback, AdEventListener listener) {
        this.listener = listener;
        interstitialAd = createInterstitial(activity, interstitialCallback);
    }

    /**
     * Same order as loadInterstitial: the listener, which may be null, is stored before
     * createRewardedAd so its failures and load events reach it.
     */
    void loadRewarded(Activity activity, @Nullable RewardedCallback rewardedCallback, @Nullable AdEventListener listener) {
        this.listener = listener;
        rewardedVideoAd = createRewardedAd(activity, rewardedCallback);
    }

    /**
     * Reads banner_size from the GarrevoBannerAd styleable. The string is copied out before
     * recycle, so recycling first is fine. A missing or empty attribute keeps the current size;
     * any other value goes through parseAdSize, so "3" makes banners MEDIUM_RECTANGLE and "1"
     * makes bannerSize null.
     */
    void readAttributes(AttributeSet attributes, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attributes, R.styleable.GarrevoBannerAd);
        String bannerSizeAttribute = typedArray.getString(R.styleable.GarrevoBannerAd_banner_size);
        typedArray.recycle();
        if (bannerSizeAttribute != null && !bannerSizeAttribute.equals("")) {
            bannerSize = parseAdSize(bannerSizeAttribute);
        }
    }

    /**
     * Does nothing for a null ad. Otherwise it builds a consent-aware request and loads it on the
     * main thread, posting to the activity when called from elsewhere.
     */
    void loadInterstitialAd(final InterstitialAd interstitialAd, final Activity activity) {
        if (interstitialAd != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdRequest.Builder builder = new AdRequest.Builder();

                        if (!ConsentManager.personalizedAdsAllowed) {
                            Bundle bundle = new Bundle();
                            bundle.putString("npa", "1");
                            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                        }

                        final AdRequest adRequest = builder.build();
                        interstitialAd.loadAd(adRequest);
                    }
                });

            } else {

                AdRequest.Builder builder = new AdRequest.Builder();

                if (!ConsentManager.personalizedAdsAllowed) {
                    Bundle bundle = new Bundle();
                    bundle.putString("npa", "1");
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                }

                final AdRequest adRequest = builder.build();
                interstitialAd.loadAd(adRequest);
            }
        }

    }

    /**
     * Takes the context from the ad object and gates on bannerSize != null in addition to the
     * usual checks. The preference check uses getGoogleBannerUnitId even for an MREC, while
     * loadBannerAd then reads the MREC unit id. The shared listener is replaced only after the
     * gates pass; earlier failures are reported straight to listenerObject.
     */
    void loadBanner(Object adObject, AdEventListener listenerObject, Activity activity) {
        requestStartTime = Clock.now();
        Context context = null;
        if (adObject instanceof GarrevoBannerAd) {
            context = ((GarrevoBannerAd) adObject).getContext();
        } else if (adObject instanceof GarrevoMrecAd) {
            context = ((GarrevoMrecAd) adObject).getContext();
        }

        if (!SdkStatus.isActive() && ClassChecker.isGarrevoSdkPresent() && bannerSize != null) {
            final PreferenceStore preferences = getConfig(context);

            if (preferences.isAdvertiseStateEnabled()) {

                if (preferences.getGoogleApplicationId() != null &&
                        !preferences.getGoogleApplicationId().isEmpty() &&
                        preferences.getGoogleBannerUnitId() != null &&
                        !preferences.getGoogleBannerUnitId().isEmpty()) {
                    this.listener = listenerObject;
                    try {
                        initializeMobileAds(context);

                        loadBannerAd(adObject, activity);
                    } catch (NameNotFoundException e) {
                        if (listenerObject != null) {
                            listenerObject.onAdFailed("admob", e.getMessage());
                        }
                        e.printStackTrace();
                    }

                } else {
                    if (listenerObject != null) {
                        listenerObject.onAdFailed("admob", "token not available");
                    }
                }
            } else {
                if (listenerObject != null) {
                    listenerObject.onAdFailed("admob", "Advertise not enable");
                }
            }

        } else {
            if (listenerObject != null) {
                // The message follows the first failing gate: "app in background" when isActive()
                // is true, then "Garrevo not available", and otherwise a null bannerSize gives
                // "Banner size not available".
                listenerObject.onAdFailed("admob", SdkStatus.isActive() ? "app in background" : !ClassChecker.isGarrevoSdkPresent() ? "Garrevo not available" : "Banner size not available");
            }
        }
    }

    /**
     * Runs the same gates as loadBanner, but without a size check and using the native unit id
     * preference. The listener is stored only once the gates pass, just before initialization and
     * loadNativeBannerAd.
     */
    void loadNativeBanner(GarrevoNativeBannerAd garrevoAd, AdEventListener adEventListener) {
        requestStartTime = Clock.now();
        final Activity activity = garrevoAd.getActivity();
        if (!SdkStatus.isActive() && ClassChecker.isGarrevoSdkPresent()) {
            final PreferenceStore preferences = getConfig(activity);

            if (preferences.isAdvertiseStateEnabled()) {
                if (preferences.getGoogleApplicationId() != null &&
                        !preferences.getGoogleApplicationId().isEmpty() &&
                        preferences.getNativeUnitId() != null &&
                        !preferences.getNativeUnitId().isEmpty()) {
                    this.listener = adEventListener;
                    try {
                        initializeMobileAds(activity);

                        loadNativeBannerAd(garrevoAd);

                    } catch (NameNotFoundException e) {
                        if (adEventListener != null) {
                            adEventListener.onAdFailed("admob", e.getMessage());
                        }
                        e.printStackTrace();
                    }

                } else {
                    if (adEventListener != null) {
                        adEventListener.onAdFailed("admob", "token not available");
                    }
                }

            } else {

                if (adEventListener != null) {
                    adEventListener.onAdFailed("admob", "Advertise not enable");
                }
            }
        } else {
            if (adEventListener != null) {
                adEventListener.onAdFailed("admob", SdkStatus.isActive() ? "app in background" : "Garrevo not available");
            }
        }

    }

    /**
     * The first call creates and starts loading an interstitial and returns false; later calls
     * return isLoaded(). When the held ad is neither loaded nor loading, for example after a
     * failed load, it is reloaded, so this method never returns true on the call that starts a
     * load.
     */
    Boolean isInterstitialLoaded(Activity activity, InterstitialCallback interstitialCallback) {
        if (this.interstitialAd == null) {
            interstitialAd = createInterstitial(activity, interstitialCallback);
            return false;
        } else {
            boolean loaded = this.interstitialAd.isLoaded();
            if (!loaded && !(interstitialAd.isLoading())) {
                loadInterstitialAd(interstitialAd, activity);
            }
            return loaded;
        }
    }

    /**
     * Creates the rewarded ad on the first call and returns false. Unlike the interstitial check,
     * it never retries a failed load; it only reports isLoaded().
     */
    Boolean isRewardedLoaded(Activity activity, RewardedCallback rewardedCallback) {
        if (this.rewardedVideoAd == null) {
            this.rewardedVideoAd = createRewardedAd(activity, rewardedCallback);
            return false;
        } else {
            return rewardedVideoAd.isLoaded();
        }
    }

    /**
     * Shows only when no last show time is stored (0) or when the time since it reaches
     * SdkConfig's limit. For example, last 1000, now 31000 and a limit of 30000 give 30000 >=
     * 30000, so the ad shows. After showing, a new interstitial is created at once, so the next
     * one preloads; a show blocked by the limit keeps the held ad.
     */
    void showInterstitial(Activity activity, InterstitialCallback interstitialCallback) {
        if (this.interstitialAd != null) {
            PreferenceStore preferenceStore = PreferenceStore.getExistingInstance();
            if (preferenceStore.getLastInterstitialShowTime() == 0 ||
                    Clock.now() - preferenceStore.getLastInterstitialShowTime() >= SdkConfig.getInstance().getTimeLimitToLoadAds()) {
                this.interstitialAd.show();
                this.interstitialAd = createInterstitial(activity, interstitialCallback);
            } else {
                Logger.log("Interstitial", "limit show");
            }
        }

    }

    /**
     * Has no time limit. It shows the held rewarded ad and immediately calls createRewardedAd,
     * which installs a listener built from the given callback on the returned instance and starts
     * a new load.
     */
    void showRewarded(Activity activity, RewardedCallback rewardedCallback) {
        if (this.rewardedVideoAd != null) {
            this.rewardedVideoAd.show();
            this.rewardedVideoAd = createRewardedAd(activity, rewardedCallback);
        }
    }
}
