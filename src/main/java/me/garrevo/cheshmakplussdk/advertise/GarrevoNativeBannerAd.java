package me.garrevo.cheshmakplussdk.advertise;

/**
 * The native banner ad. Only its Token is here yet (SdkConfig picks the unit id by the token's
 * name); the view itself comes with the ads.
 */
public class GarrevoNativeBannerAd {
    public enum Token {
    }
}
