// Stand-in for IUnityBannerListener of Unity Ads 3 (com.unity3d.ads:unity-ads), which no registry serves.
package com.unity3d.services.banners;

import android.view.View;

public interface IUnityBannerListener {
    void onUnityBannerLoaded(String placementId, View view);

    void onUnityBannerUnloaded(String placementId);

    void onUnityBannerShow(String placementId);

    void onUnityBannerHide(String placementId);

    void onUnityBannerClick(String placementId);

    void onUnityBannerError(String message);
}
