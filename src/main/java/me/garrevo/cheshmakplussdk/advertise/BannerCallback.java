package me.garrevo.cheshmakplussdk.advertise;

/**
 * What the app hears of a GarrevoBannerAd, GarrevoMrecAd or GarrevoNativeBannerAd.
 */
public interface BannerCallback {
    void onAdLoaded();

    /**
     * No network of the settings' order loaded one in time.
     */
    void onAdFailedToLoad();

    void onAdOpened();

    void onAdClosed();
}
