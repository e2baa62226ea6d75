package me.garrevo.cheshmakplussdk.advertise;

/**
 * What an ad page can call on the SDK (the page's JavaScript bridge, see WebAdView).
 */
interface AdInterface {
    void action(String actionConfig);

    void alert(String msg);

    void clicked(String clickInfo);

    void close();

    String getCarrierName();

    int getGarrevoPlusVersion();

    int getGarrevoVersion();

    boolean isLandscape();

    boolean isPackageInstalled(String packageString);

    void loadInParallel(String urls);

    void onAdFailedToLoad();

    void onAdLoaded(String adResponseString);

    void sendEvent(String pageName, String data);
}
