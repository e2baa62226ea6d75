// Stand-in for Banners of Vungle's SDK (com.vungle:publisher-sdk-android, version 6), which no registry serves: banner placements load as the others do and give a placeholder banner once.
package com.vungle.warren;

public final class Banners {
    private Banners() {
    }

    public static void loadBanner(String placementId, AdConfig.AdSize adSize, LoadAdCallback callback) {
        Vungle.loadAd(placementId, callback);
    }

    /** The loaded banner, or null when the placement has none loaded. */
    public static VungleBanner getBanner(String placementId, AdConfig.AdSize adSize, PlayAdCallback callback) {
        return Vungle.loaded.remove(placementId) ? new VungleBanner(placementId, adSize, callback) : null;
    }
}
