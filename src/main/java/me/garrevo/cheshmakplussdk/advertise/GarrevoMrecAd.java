/*
 * Lays out a medium rectangle whose AdChain.AdMobOnly for "mr" takes its order and time-out from
 * the settings and loads through AdMob into this view; other names in the order fail at once. The
 * chain starts on the first attach once settings exist, and the callback set here is the one it
 * tells of a failure.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.garrevo.cheshmakplussdk.core.SdkConfig;

/**
 * A medium rectangle (300 x 250) placed in the app's layout; it loads like GarrevoBannerAd over
 * the settings' order for "mr", where AdMob is the network that has this size.
 */
public class GarrevoMrecAd extends FrameLayout {
    private final AdChain chain;

    public GarrevoMrecAd(Context context) {
        this(context, null);
    }

    public GarrevoMrecAd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarrevoMrecAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        chain = new AdChain.AdMobOnly(context, "mr") {
            @Override
            String getOrder() {
                return SdkConfig.getInstance().getMrecShowOrder();
            }

            @Override
            long getTimeout() {
                return SdkConfig.getInstance().getMrecTimeout();
            }

            @Override
            void loadAdMob(AdMobManager admob, AdEventListener listener) {
                // The view's context must be an Activity, else this cast throws.
                admob.loadBanner(GarrevoMrecAd.this, listener, (Activity) getContext());
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        chain.start();
    }

    public void setMrecCallback(BannerCallback callback) {
        chain.callback = callback;
    }

    public BannerCallback getMrecCallback() {
        return chain.callback;
    }

    public boolean isFailed() {
        return chain.isFailed();
    }
}
