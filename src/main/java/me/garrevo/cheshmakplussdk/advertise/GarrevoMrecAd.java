package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.utils.ClassChecker;

/**
 * A medium rectangle (300 x 250) placed in the app's layout; it loads like GarrevoBannerAd over
 * the settings' order for "mr", where AdMob is the network that has this size.
 */
public class GarrevoMrecAd extends FrameLayout {
    private AdMobManager admob;
    private final AdChain chain;

    public GarrevoMrecAd(Context context) {
        this(context, null);
    }

    public GarrevoMrecAd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarrevoMrecAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        chain = new AdChain(context, "mr") {
            @Override
            String getOrder() {
                return SdkConfig.getInstance().getChannel();
            }

            @Override
            long getTimeout() {
                return SdkConfig.getInstance().getDeadline();
            }

            @Override
            void loadNetwork(String name, AdEventListener listener) {
                if (!"admob".equals(name))
                    listener.onAdFailed(name, "the network name is not available");
                else if (admob == null)
                    listener.onAdFailed(name, "dependency not found");
                else
                    admob.loadBanner(GarrevoMrecAd.this, listener, (Activity) getContext());
            }
        };
        if (ClassChecker.isClassPresent("com.google.android.gms.ads.MobileAds"))
            admob = new AdMobManager();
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
