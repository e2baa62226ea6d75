/*
 * Drives the SDK's own WebView banner and interstitial. For banners, readBannerSize may mark the
 * size invalid, loadBanner builds a BannerView on the UI thread, and addBannerToView puts it in
 * the container. For interstitials, requestInterstitial checks state, and createInterstitial
 * builds an InterstitialView inside a new fullscreen AlertDialog. tryShowInterstitial then shows
 * it, subject to the app-open time limit, once interstitialLoaded is true. Each show at once
 * prepares the next ad and moves the shown dialog into staleDialog, so the close listener can
 * dismiss it.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import me.garrevo.cheshmakplussdk.R;
import me.garrevo.cheshmakplussdk.core.Clock;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.SdkStatus;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.utils.ClassChecker;

class ChartboostShowProvider{

    private BannerView bannerView;
    private Activity activity;

    InterstitialView interstitialView;
    public AlertDialog interstitialDialog;
    public AlertDialog staleDialog;
    private AdEventListener errorListener;
    private String logTag = "Acme Ad";
    /**
     * Starts true; only readBannerSize changes it.
     */
    private Boolean bannerSizeValid = true;
    boolean interstitialLoaded = false;
    AdCloseListener closeListener;

    /**
     * True only for the exact string "0". Any other value, such as "1", gives false and makes
     * loadBanner refuse.
     */
    private Boolean toBooleanFlag(String flag) {
        return "0".equals(flag);
    }


    /**
     * Stores the activity that addBannerToView needs to reach the UI thread, so this must run
     * first. bannerView is assigned later on the UI thread and may still be the previous one or
     * null when this returns.
     */
    void loadBanner(final AttributeSet attrs, final GarrevoBannerAd bannerAd, final AdEventListener errorListener, final Activity activity) {
        if (!SdkStatus.isActive() && ClassChecker.isGarrevoSdkPresent() && bannerSizeValid) {
            this.activity = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Old views are removed before the new BannerView, which starts its own
                    // request in its constructor, is built.
                    bannerAd.removeAllViews();
                    if(activity != null && activity.getResources() != null) {
                        bannerView = new BannerView(activity, attrs, bannerAd, errorListener);
                    }
                }
            });
        } else {
            if (errorListener != null) {
                // Message priority: the active state first, then an invalid size, then the SDK
                // being absent.
                errorListener.onAdFailed("chsh", SdkStatus.isActive() ? "app in background" : ( !bannerSizeValid ? "banner size not valid" : "Acme not available"));
            }
        }
    }

    /**
     * An absent or empty attribute keeps the current flag. The array is recycled before the test
     * because only the copied string is needed.
     */
    void readBannerSize(AttributeSet attrs, Context context) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.GarrevoBannerAd);
        String size = attributes.getString(R.styleable.GarrevoBannerAd_banner_size);
        attributes.recycle();
        if (size != null && !size.equals("")) {
            bannerSizeValid = toBooleanFlag(size);
        }
    }

    /**
     * Clears the container when both it and a banner exist, then adds bannerView on the activity's
     * UI thread.
     */
    void addBannerToView(final GarrevoBannerAd bannerAd) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAd != null && bannerView != null)
                    bannerAd.removeAllViews();

                bannerAd.addView(bannerView);
                Logger.debug(logTag, "banner add to View");
            }
        });
    }


     /**
      * errorListener is stored before createInterstitial so showInterstitialNow can reuse it when
      * it rebuilds the next ad.
      */
     void requestInterstitial(Activity activity, InterstitialCallback callbackObject, AdEventListener errorListener) {

        if (!SdkStatus.isActive() && ClassChecker.isGarrevoSdkPresent()) {
            PreferenceStore store = PreferenceStore.getInstance(activity);

            if (!store.isAdvertiseStateEnabled()) {
                if (errorListener != null) {
                    errorListener.onAdFailed("chsh", "Advertise not enable");
                }
                return;
            }

            this.errorListener = errorListener;
            createInterstitial(activity, callbackObject, errorListener);
        } else {
            if (errorListener != null) {
                errorListener.onAdFailed("chsh", SdkStatus.isActive() ? "app in background" : "Acme not available");
            }
        }

    }

    /**
     * closeListener is rebuilt for each interstitial and dismisses staleDialog on the UI thread;
     * staleDialog is the dialog that was current before this call.
     */
    private void createInterstitial(final Activity activity, final InterstitialCallback callback, final AdEventListener errorListener) {

        closeListener = new AdCloseListener() {
            @Override
            public void onAdClosed() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        staleDialog.dismiss();
                    }
                });
            }
        };

        // The view and dialog are built on the UI thread. If the activity has no resources,
        // interstitialView keeps its previous instance.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity != null && activity.getResources() != null) {
                    interstitialView = new InterstitialView(activity, callback, errorListener, closeListener);
                }
                // Reset so isInterstitialReady reports false for the new ad.
                interstitialLoaded = false;

                // Keep the previous dialog so it can be dismissed when its ad is closed
                if (interstitialDialog != null){
                    staleDialog = interstitialDialog;
                }

                interstitialDialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
                        .create();

                // A cancel, such as a back press, tells the caller the ad closed. It does not go
                // through closeListener.
                interstitialDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                        Logger.debug(logTag, "interstitial onAdClosed");
                    }
                });

                // Zero spacing lets the WebView fill the fullscreen dialog.
                interstitialDialog.setView(interstitialView, 0, 0, 0, 0);
            }
        });

    }


    /**
     * Readiness is this flag alone.
     */
    boolean isInterstitialReady(Activity activity, InterstitialCallback callback) {
        return interstitialLoaded;
    }

    /**
     * Does nothing when no view has been built or the app-open limit hasn't passed, using the same
     * check as ChartboostAdapter.showInterstitial.
     */
    void tryShowInterstitial(final Activity activity, final InterstitialCallback callback) {
        if (interstitialView != null) {
            PreferenceStore store = PreferenceStore.getExistingInstance();

            if (!(store.getAppOpenTime() == 0) && Clock.now() - store.getAppOpenTime() < SdkConfig.getInstance().getTimeLimitToLoadAds()) {
                Logger.debug("Interstitial", "limit show");
            } else {
                showInterstitialNow(activity, callback);
            }
        }
    }

    /**
     * Order matters. The dialog is shown and the page's onShow() script is called before the count
     * is bumped and the next ad is prepared. createInterstitial then replaces interstitialDialog
     * and moves this one into staleDialog.
     */
    private void showInterstitialNow(final Activity activity, final InterstitialCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialDialog != null && interstitialLoaded) {
                    interstitialDialog.show();
                    Logger.debug(logTag, "interstitial AdShow");
                    interstitialView.loadUrl("javascript:onShow()");
                    interstitialView.onContentLoaded();
                    interstitialView.setPadding(0, 0,0, 0);
                    if (callback != null) { callback.onAdOpened(); }

                    // Adds one to the stored show count per show.
                    PreferenceStore.getExistingInstance().setLastInterstitialShowCount(PreferenceStore.getExistingInstance().getLastInterstitialShowCount() + 1);

                    // Cleared before the rebuild so a second show can't reuse the dialog just
                    // shown.
                    interstitialLoaded = false;
                    createInterstitial(activity, callback, errorListener);
                }
            }
        });
    }


}
