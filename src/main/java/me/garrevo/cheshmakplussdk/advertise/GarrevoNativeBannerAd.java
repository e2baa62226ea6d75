package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.view.ViewGroup;

import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.SdkConfig;

/**
 * A native banner in the app's own layout: the layout's root is a UnifiedNativeAdView and its
 * views are found by their id names (garrevo_ad_headline, which it must have, garrevo_ad_body,
 * garrevo_ad_call_to_action, garrevo_ad_app_icon, garrevo_ad_media, garrevo_ad_image,
 * garrevo_ad_price, garrevo_ad_store, garrevo_ad_stars, garrevo_ad_advertiser). The filled layout
 * goes into the container, a FrameLayout. It loads over the settings' order for "nb" (AdMob has
 * native ads), with the unit ids of the settings named like the token.
 */
public class GarrevoNativeBannerAd {
    /**
     * Where in the app the ad stands; the settings' native unit ids are named after these.
     */
    public enum Token {
        HOME, LIST, DETAIL
    }

    private final Activity activity;
    private final ViewGroup container;
    private final int nativeLayout;
    final Token token;
    private final AdChain chain;

    public GarrevoNativeBannerAd(Activity activity, ViewGroup container, int nativeLayout, Token token, BannerCallback callback) {
        this.activity = activity;
        this.container = container;
        this.nativeLayout = nativeLayout;
        this.token = token;
        chain = new AdChain.AdMobOnly(activity, "nb") {
            @Override
            String getOrder() {
                return PreferenceStore.getExistingInstance().getNativeShowOrder();
            }

            @Override
            long getTimeout() {
                return SdkConfig.getInstance().getNativeTimeout();
            }

            @Override
            void loadAdMob(AdMobManager admob, AdEventListener listener) {
                admob.loadNativeBanner(GarrevoNativeBannerAd.this, listener);
            }
        };
        chain.callback = callback;
        chain.start();
    }

    Activity getActivity() {
        return activity;
    }

    ViewGroup getNativeAdContainer() {
        return container;
    }

    int getNativeLayout() {
        return nativeLayout;
    }

    BannerCallback getNativeBannerCallback() {
        return chain.callback;
    }

    boolean isFailed() {
        return chain.isFailed();
    }
}
