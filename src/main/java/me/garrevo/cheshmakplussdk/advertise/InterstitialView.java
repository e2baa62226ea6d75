/*
 * A fullscreen WebView ad that, like the banner, requests its content from the shared AdRequester
 * in its constructor and renders the JSON reply. Reply handling is posted through the inherited
 * handler. An optional config object sets caching, colors and scrolling, then inline HTML and/or a
 * URL is loaded and onContentLoaded is called. Unlike the banner, it has no failed-state check
 * before loading, passes a close listener and a false flag to WebAdView, and reports a
 * match-parent size.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.core.log.Logger;

public class InterstitialView extends WebAdView implements SharedPreferences.OnSharedPreferenceChangeListener, AdSizeProvider {
    private InterstitialCallback callback;
    private AdEventListener errorListener;
    private String logTag = "Acme Ad";
    private Activity activity;

    /**
     * Fields are set before loadAd because the response callbacks read errorListener and callback.
     */
    public InterstitialView(final Activity activity, final InterstitialCallback callback, final AdEventListener errorListener, final AdCloseListener closeListener) {
        super(activity, null, 0, callback, errorListener, closeListener, false );
        this.callback = callback;//information for main app
        this.errorListener = errorListener;//information for main app
        this.activity = activity;//webView needs for context
        loadAd();

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /**
     * Each call sends a new request. Results arrive in onResponseReady or onFailureResponse.
     */
    @TargetApi(11)
    void loadAd() {
        String intUrlRequestParams = AdRequestParams.forInterstitial(getContext());
        AdRequester.getInstance().requestInterstitial(intUrlRequestParams, InterstitialView.this);
    }

    /**
     * Same keys and defaults as the banner, but with no try/catch. An exception here reaches
     * onResponseReady's catch and is reported to errorListener.
     */
    private void setWebViewConfig(JSONObject webViewOptions) {

        int bgColor = webViewOptions.optInt("bgc", Color.TRANSPARENT);
        int overscrollMode = webViewOptions.optInt("osm", View.OVER_SCROLL_ALWAYS);
        int scrollbarStyle = webViewOptions.optInt("sbs", View.SCROLLBARS_INSIDE_OVERLAY);
        boolean showScrollBar = webViewOptions.optBoolean("sbe", false);
        // Caching stays on unless the reply sends "ce" as false.
        boolean cacheEnable = webViewOptions.optBoolean("ce",true);

        // With caching off, the cache and history are wiped and a plain, log-only client means no
        // request is intercepted.
        if (!cacheEnable) {
            clearCache(true);
            clearHistory();
            getSettings().setAppCacheEnabled(false);
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    Logger.debug(logTag, "interstitial onPageLoadFinished");
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Logger.debug(logTag, "interstitial onPageLoadStarted");

                }
            });
        }else {
            // Keeps disk files, dropping only the in-memory cache. The activity is the context
            // CachingWebViewClient uses to find the cache folder.
            clearCache(false);

            getSettings().setAppCacheEnabled(true);
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            setWebViewClient(new CachingWebViewClient(activity) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    Logger.debug(logTag, "interstitial onPageLoadFinished");
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Logger.debug(logTag, "interstitial onPageLoadStarted");

                }
            });
        }

        // Applied only when the key is present, so the view's own setting survives otherwise.
        if (webViewOptions.has("bgc")) {
            setBackgroundColor(bgColor);
        }
        if (webViewOptions.has("osm")) {
            setOverScrollMode(overscrollMode);
        }
        if (webViewOptions.has("sbs")) {
            setScrollBarStyle(scrollbarStyle);
        }
        if (showScrollBar) {
            setVerticalScrollBarEnabled(true);
            setHorizontalScrollBarEnabled(true);
        } else {
            // Consumes only ACTION_MOVE, blocking dragging while taps still reach the page.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return event.getAction() == MotionEvent.ACTION_MOVE;
                }
            });
                setVerticalScrollBarEnabled(false);
                setHorizontalScrollBarEnabled(false);
        }

    }

    /**
     * Forwards the exception message, which may be null, with the "chsh" source.
     */
    @Override
    public void onFailureResponse(Exception e) {
        Logger.error("Adv/Banner", "onFailureResponse", e);

        if (this.errorListener != null) {
            this.errorListener.onAdFailed("chsh", e.getMessage());
        }
    }

    @Override
    public void onResponseReady(final String response) {
        // A null response is dropped with no callback. Otherwise all parsing and view work is
        // posted through handler.
        if (response!= null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        if (jsonResponse.has("config")) {
                            JSONObject config = jsonResponse.getJSONObject("config");
                            setWebViewConfig(config);
                        }

                        String htmlContent = jsonResponse.optString("webviewContent", null);
                        // When both are present, the later loadUrl replaces the inline HTML.
                        if (htmlContent != null) {
                            loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8",null);
                        }
                        String url = jsonResponse.optString("webviewURL", null);

                        if (url != null) {
                            loadUrl(url);
                        }

                        // Success is decided by key presence alone. With either key, the view is
                        // marked loaded and made visible.
                        if(htmlContent == null && url == null) {
                            if (errorListener != null) {
                                errorListener.onAdFailed("chsh", "htmlContent or url is null");
                            }
                        } else {
                            // Also called by ChartboostShowProvider when the dialog is shown, so
                            // for a shown ad it runs again there.
                            onContentLoaded();
                            setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        Logger.error("Adv/Banner", "CallbackFailure", e);


                        if (errorListener != null) {
                            errorListener.onAdFailed("chsh", e.getMessage());
                        }
                    }
                }
            });
        }

    }



    @Override
    public int[] getSize() {
        // Both slots hold the MATCH_PARENT constant rather than pixel sizes.
        return new int[]{FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT};
    }

    /**
     * Pure pass-through to WebAdView's attach and detach handling.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
