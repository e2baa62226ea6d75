package me.garrevo.cheshmakplussdk.advertise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The WebView of the SDK's own ads (BannerView, InterstitialView). The page reaches the SDK through
 * the JavaScript object "GarrevoPlus" (a WebViewHandler). The view stays invisible until its
 * content has arrived; then it takes the size its AdSizeProvider gives.
 */
abstract class WebAdView extends WebView {
    /**
     * The name under which the page finds the SDK's bridge.
     */
    static final String BRIDGE_NAME = "GarrevoPlus";

    /**
     * Main thread: the WebView work of a response runs here.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    WebAdView(Context context, AttributeSet attrs, int defStyle, Object adCallback, AdEventListener listener, AdCloseListener closeListener, boolean isBanner) {
        super(context, attrs, defStyle);
        setUp(new WebViewHandler(context, this, adCallback, listener, closeListener, isBanner));
    }

    WebAdView(Context context, AttributeSet attrs, int defStyle, Object adCallback, AdEventListener listener, boolean isBanner) {
        super(context, attrs, defStyle);
        setUp(new WebViewHandler(context, this, adCallback, listener));
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setUp(WebViewHandler bridge) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, BRIDGE_NAME);
        setVisibility(INVISIBLE);
    }

    /**
     * The ad server's reply (JSON with the page's content or URL), on a background thread.
     */
    abstract void onResponseReady(String response);

    /**
     * The ad request failed, on the main thread.
     */
    abstract void onFailureResponse(Exception e);

    void onBannerLoaded() {
        applySize();
    }

    void onContentLoaded() {
        applySize();
    }

    private void applySize() {
        if (this instanceof AdSizeProvider) {
            int[] size = ((AdSizeProvider) this).getSize();
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null)
                params = new ViewGroup.LayoutParams(size[0], size[1]);
            params.width = size[0];
            params.height = size[1];
            setLayoutParams(params);
        }
    }
}
