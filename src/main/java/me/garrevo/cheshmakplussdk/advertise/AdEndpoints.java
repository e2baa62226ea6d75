/*
 * Mutable static URL parts for the ad API. The close-callback URL is joined once at class load, so
 * later edits to baseUrl or providerPath don't reach it.
 */
package me.garrevo.cheshmakplussdk.advertise;

public class AdEndpoints {
    public static String baseUrl = "https://api.adsdk.example/api/v1.0/";
    public static String providerPath = "provider/advertise/";
    public static String bannerPath = "ad/bn";
    public static String interstitialPath = "ad/in";
    public static String interstitialCloseCallbackURL;

    static {
        interstitialCloseCallbackURL = baseUrl + providerPath + "interstitialCloseCallback";
    }

}
