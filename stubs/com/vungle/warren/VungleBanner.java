// Stand-in for VungleBanner of Vungle's SDK (com.vungle:publisher-sdk-android, version 6), which no registry serves: a placeholder banner; once on screen it reports onAdStart and onAdViewed.
package com.vungle.warren;

import android.widget.FrameLayout;

import standin.AdPlaceholder;

public class VungleBanner extends FrameLayout {
    private final String placementId;
    private final PlayAdCallback callback;

    VungleBanner(String placementId, AdConfig.AdSize adSize, PlayAdCallback callback) {
        super(Vungle.context);
        this.placementId = placementId;
        this.callback = callback;
        addView(AdPlaceholder.banner(getContext(), "Vungle", adSize.width, adSize.height));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        callback.onAdStart(placementId);
        callback.onAdViewed(placementId);
    }
}
