// Stand-in for AdView of the legacy API (version 19 and before) of Google Mobile Ads (com.google.android.gms:play-services-ads),
// which no registry serves: a banner that loads a plain placeholder of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports on the main thread: the placeholder and onAdLoaded, or onAdFailedToLoad without a unit id or size. */
    public void loadAd(AdRequest adRequest) {
        AdPlaceholder.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            removeAllViews();
            addView(AdPlaceholder.banner(getContext(), "AdMob", adSize.width, adSize.height));
            adListener.onAdLoaded();
        });
    }
}
