// Stand-in for InterstitialAd of the legacy API (version 19 and before) of Google Mobile Ads (com.google.android.gms:play-services-ads),
// which no registry serves: loads with an ad unit id, shows a full-screen placeholder once.
package com.google.android.gms.ads;

import android.content.Context;

import standin.AdPlaceholder;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports on the main thread: onAdLoaded, or onAdFailedToLoad without an ad unit id. */
    public void loadAd(AdRequest adRequest) {
        loading = true;
        AdPlaceholder.post(() -> {
            loading = false;
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Shows a loaded ad once (onAdOpened, then onAdClosed when the placeholder closes); without one it does nothing. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdPlaceholder.show(context, "AdMob", toTheEnd -> adListener.onAdClosed());
        adListener.onAdOpened();
    }
}
