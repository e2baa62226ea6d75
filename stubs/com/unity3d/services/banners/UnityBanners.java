// Stand-in for UnityBanners of Unity Ads 3 (com.unity3d.ads:unity-ads), which no registry serves: a ready banner placement gives a placeholder banner view for the app to
// place; it reports show and hide as it comes on and off screen.
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.view.BannerPosition;

import standin.AdPlaceholder;

public final class UnityBanners {
    private static IUnityBannerListener listener;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener listener) {
        UnityBanners.listener = listener;
    }

    /** The stand-in's banners sit where the app places them. */
    public static void setBannerPosition(BannerPosition position) {
    }

    /** Reports on the main thread: the banner view to onUnityBannerLoaded, or an error when the placement is not ready. */
    public static void loadBanner(final Activity activity, final String placementId) {
        AdPlaceholder.post(() -> {
            if (!UnityAds.isReady(placementId)) {
                listener.onUnityBannerError(placementId + " is not ready");
                return;
            }
            View banner = AdPlaceholder.banner(activity, "Unity", 320, 50);
            banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    listener.onUnityBannerShow(placementId);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    listener.onUnityBannerHide(placementId);
                }
            });
            listener.onUnityBannerLoaded(placementId, banner);
        });
    }
}
