// Stand-in for BannerPosition of Unity Ads 3 (com.unity3d.ads:unity-ads), which no registry serves.
package com.unity3d.services.banners.view;

public enum BannerPosition {
    BOTTOM_CENTER
}
