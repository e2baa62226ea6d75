/*
 * Lays out a banner that fills itself from several networks: the constructor builds an AdChain for
 * "bn" whose loads go through load, and an adapter for each network whose SDK class is present.
 * load maps each name of the order to its adapter and reports absent or unknown names as failures,
 * so the chain moves on. Attaching to a window starts the chain, and the SDK's own ads are added
 * into this view once they load.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.utils.ClassChecker;

/**
 * A banner placed in the app's layout (app:banner_size "0" to "6"). Once on screen, and again
 * whenever new settings arrive, it loads from the networks of the settings' banner order (AdMob,
 * Unity, Vungle, IronSource and the SDK's own ads), see AdChain.
 */
public class GarrevoBannerAd extends FrameLayout {
    /**
     * Each adapter is null when its SDK class is absent; load checks for that.
     */
    private AdMobManager admob;
    private UnityAdapter unity;
    private AdvertiseManager vungle;
    private IronSourceAdManager ironSource;
    /**
     * The SDK's own ads need no outside SDK, so this one always exists.
     */
    private final ChartboostShowProvider own = new ChartboostShowProvider();

    private final AdChain chain;

    public GarrevoBannerAd(Context context) {
        this(context, null);
    }

    public GarrevoBannerAd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarrevoBannerAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        chain = new AdChain(context, "bn") {
            @Override
            String getOrder() {
                return SdkConfig.getInstance().getBannerShowOrder();
            }

            @Override
            long getTimeout() {
                return SdkConfig.getInstance().getBannerTimeout();
            }

            @Override
            void loadNetwork(String name, AdEventListener listener) {
                load(name, listener);
            }

            @Override
            void onNetworkLoaded(String provider) {
                // Only own ads are added to the view here; the other adapters were handed this
                // view in loadBanner.
                if ("chsh".equals(provider))
                    own.addBannerToView(GarrevoBannerAd.this);
            }
        };
        // Each network reads banner_size now: the attributes of an inflated view can only be read
        // while it is inflated.
        if (ClassChecker.isClassPresent("com.google.android.gms.ads.MobileAds")) {
            admob = new AdMobManager();
            admob.readAttributes(attrs, context);
        }
        if (ClassChecker.isClassPresent("com.unity3d.ads.UnityAds")) {
            unity = new UnityAdapter();
            unity.readBannerSizeAttr(attrs, context);
        }
        if (ClassChecker.isClassPresent("com.vungle.warren.Vungle")) {
            vungle = new AdvertiseManager();
            vungle.readBannerAttributes(attrs, context);
        }
        if (ClassChecker.isClassPresent("com.ironsource.mediationsdk.IronSource")) {
            ironSource = new IronSourceAdManager();
            ironSource.readAttributes(attrs, context);
        }
        own.readBannerSize(attrs, context);
    }

    private void load(String name, AdEventListener listener) {
        // The view's context must be an Activity, else this cast throws.
        Activity activity = (Activity) getContext();
        // Example: "vn" with no Vungle SDK fails as "dependency not found", while "xx" fails as
        // "the network name is not available"; matches tests the whole name.
        if ("admob".equals(name) && admob != null)
            admob.loadBanner(this, listener, activity);
        else if ("un".equals(name) && unity != null)
            unity.loadBanner(activity, this, listener);
        else if ("vn".equals(name) && vungle != null)
            vungle.loadBanner(activity, this, listener);
        else if ("is".equals(name) && ironSource != null)
            ironSource.loadBanner(activity, this, listener);
        else if ("chsh".equals(name))
            own.loadBanner(null, this, listener, activity);
        else
            listener.onAdFailed(name, name.matches("admob|un|vn|is") ? "dependency not found" : "the network name is not available");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the first attach with settings present starts it; a later attach does nothing.
        chain.start();
    }

    public void setBannerCallback(BannerCallback callback) {
        // The chain reads the callback only when it gives up, so a callback set after attach still
        // hears a later failure.
        chain.callback = callback;
    }

    public BannerCallback getBannerCallback() {
        return chain.callback;
    }

    public boolean isFailed() {
        return chain.isFailed();
    }
}
