/*
 * Sends an own-ad request to the banner or interstitial path of AdEndpoints with the given body
 * and routes the reply to a WebAdView. A success goes straight to onResponseReady on the request
 * listener's thread; an HTTP failure or an exception is posted to the view's main-thread handler
 * as onFailureResponse.
 */
package me.garrevo.cheshmakplussdk.advertise;

import me.garrevo.cheshmakplussdk.core.network.ApiRequest;

/**
 * Asks the SDK's server for an own ad (POST to ad/bn or ad/in) and hands the reply to the view.
 */
class AdRequester {

    private static final AdRequester INSTANCE = new AdRequester();

    static AdRequester getInstance() {
        return INSTANCE;
    }

    void requestBanner(String params, BannerView view) {
        request(AdEndpoints.baseUrl + AdEndpoints.bannerPath, params, view, "banner");
    }

    void requestInterstitial(String params, InterstitialView view) {
        request(AdEndpoints.baseUrl + AdEndpoints.interstitialPath, params, view, "interstitial");
    }

    private void request(String url, String params, final WebAdView view, String tag) {
        ApiRequest request = new ApiRequest(url, 0, params, null, tag);
        request.setListener(new ApiRequest.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                view.onResponseReady(response);
            }

            @Override
            public void onFailure(int code, String response) {
                // Status code and body become the message, as "ad request failed: 404 " followed
                // by the body.
                fail(view, new Exception("ad request failed: " + code + " " + response));
            }

            @Override
            public void onException(Exception exception) {
                fail(view, exception);
            }

            @Override
            public void onComplete() {
            }
        });
        request.execute();
    }

    private void fail(final WebAdView view, final Exception exception) {
        // Posted so the view's failure handling runs on the main thread, whichever thread reported
        // it.
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                view.onFailureResponse(exception);
            }
        });
    }
}
