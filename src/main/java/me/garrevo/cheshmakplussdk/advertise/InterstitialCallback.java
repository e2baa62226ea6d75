package me.garrevo.cheshmakplussdk.advertise;

/**
 * What the app hears of a GarrevoInterstitialAd.
 */
public interface InterstitialCallback {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdOpened();

    void onAdClosed();
}
