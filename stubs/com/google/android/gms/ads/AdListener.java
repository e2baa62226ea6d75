// Stand-in for AdListener of the legacy API (version 19 and before) of Google Mobile Ads (com.google.android.gms:play-services-ads),
// which no registry serves: the events of a banner, interstitial or native ad, each doing nothing
// unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
