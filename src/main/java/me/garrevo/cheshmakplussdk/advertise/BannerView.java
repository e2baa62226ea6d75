/*
 * A WebView banner that requests its ad as soon as it is built and then renders the JSON reply.
 * loadAd builds banner request parameters and hands this view to the shared AdRequester as the
 * response target, and results come back through onResponseReady or onFailureResponse. Reply
 * handling is posted through the inherited handler. There an optional "config" object sets
 * caching, colors and scrolling before inline HTML and/or a URL is loaded. Every failure path
 * reports to the AdEventListener with the "chsh" source string.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.core.log.Logger;

public class BannerView extends WebAdView implements SharedPreferences.OnSharedPreferenceChangeListener, AdSizeProvider {
    private AdEventListener errorListener;
    private String logTag = "Acme Ad";
    /**
     * Container whose isFailed() flag stops content from being loaded into this view once it has
     * been marked failed.
     */
    private GarrevoBannerAd bannerAd;
    
    /**
     * Passes bannerAd and the listener up with a final flag of true (InterstitialView passes
     * false), then starts the request, so constructing the view is enough to fetch an ad.
     */
    public BannerView(Activity activity, AttributeSet attrs, GarrevoBannerAd bannerAd, AdEventListener errorListener) {
        super(activity, attrs, 0 , bannerAd, errorListener, true);

        this.bannerAd=bannerAd;
        this.errorListener=errorListener;

        // Runs after the fields are assigned because the response callbacks read errorListener and
        // bannerAd.
        loadAd();
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.debug("Adv/Banner", "onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.debug("Adv/Banner", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @TargetApi(11)
     private void loadAd() {

        Logger.debug("Adv/Banner", "load called");
        String urlRequestParams = AdRequestParams.forBanner(getContext());

        AdRequester.getInstance().requestBanner(urlRequestParams, this);
    }


     /**
      * Applies the server's view options. Missing keys fall back to defaults, while bgc, osm and
      * sbs are applied only when present, so an absent key leaves the view's current setting. Any
      * exception is logged and swallowed, keeping whatever was applied before it.
      */
     private void setWebViewConfig(JSONObject webViewOptions) {
        try {
            int bgColor = webViewOptions.optInt("bgc", Color.TRANSPARENT);
            int overscrollMode = webViewOptions.optInt("osm", View.OVER_SCROLL_ALWAYS);
            int scrollbarStyle = webViewOptions.optInt("sbs", View.SCROLLBARS_INSIDE_OVERLAY);
            boolean showScrollBar = webViewOptions.optBoolean("sbe", false);
            // "ce" defaults to true, so caching and the disk-caching client stay on unless the
            // reply sends false.
            boolean cacheEnable = webViewOptions.optBoolean("ce",true);
            
            // With caching off, the cache and history are wiped and a plain client that only logs
            // page start and finish is installed, so no request is intercepted.
            if (!cacheEnable) {
                clearCache(true);
                clearHistory();
                getSettings().setAppCacheEnabled(false);
                getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        Logger.debug(logTag, "banner onPageLoadFinished");
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        Logger.debug(logTag, "banner onPageLoadStarted");

                    }
                });
            }else {
                // clearCache(false) drops only the in-memory cache and keeps disk files.
                // CachingWebViewClient then serves sub-resources from the app cache folder.
                clearCache(false);

                getSettings().setAppCacheEnabled(true);
                getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

                setWebViewClient(new CachingWebViewClient(getContext()) {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        Logger.debug(logTag, "banner onPageLoadFinished");
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        Logger.debug(logTag, "banner onPageLoadStarted");

                    }
                });
            }

            if (webViewOptions.has("bgc")) {
                setBackgroundColor(bgColor);
            }
            if (webViewOptions.has("osm")) {
                setOverScrollMode(overscrollMode);
            }
            if (webViewOptions.has("sbs")) {
                setScrollBarStyle(scrollbarStyle);
            }

            // Without scrollbars, ACTION_MOVE touches are consumed (onTouch returns true only for
            // them), so the content can't be dragged while taps still reach the page.
            if (showScrollBar) {
                setVerticalScrollBarEnabled(true);
                setHorizontalScrollBarEnabled(true);
            } else {
                setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return event.getAction() == MotionEvent.ACTION_MOVE;
                    }
                });
                setVerticalScrollBarEnabled(false);
                setHorizontalScrollBarEnabled(false);
            }
        } catch (Exception e) {
            Logger.error("Adv/Banner", "oops happens", e);
        }

    }

    /**
     * Forwards the exception message, which may be null, to the listener.
     */
    @Override
    public void onFailureResponse(Exception e) {
        Logger.error("Adv/Banner", "onFailureResponse", e);

        if (this.errorListener != null) {
            this.errorListener.onAdFailed("chsh", e.getMessage());
        }
    }

    /**
     * A null response is dropped with no callback. Otherwise parsing and all view changes are
     * posted through handler rather than run on the calling thread.
     */
    @Override
    public void onResponseReady(final String response) {
        Logger.error("Adv/Banner", "response is ready:" + response);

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

                                // Null only when the key is absent.
                                String htmlContent = jsonResponse.optString("webviewContent", null);
                                // Both keys may be present: the HTML is loaded first and the later
                                // loadUrl replaces it. A failed bannerAd skips either load.
                                if (htmlContent != null && !bannerAd.isFailed()) {
                                    Logger.debug("Adv/Banner", "calling loadData for text/html");
                                    loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8",null);
                                }
                                String url = jsonResponse.optString("webviewURL", null);

                                if (url != null && !bannerAd.isFailed()) {
                                    loadUrl(url);
                                }

                                // The outcome depends only on whether the keys exist. If either is
                                // present the banner is reported loaded and made visible, even
                                // when isFailed() skipped the load.
                                if(htmlContent == null && url == null) {
                                    Logger.debug("Adv/Banner", "confusion");
                                    if (errorListener != null) {
                                        errorListener.onAdFailed("chsh", "htmlContent or url is null");
                                    }
                                } else {
                                    onBannerLoaded();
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



    /**
     * A fixed 480 by 64, independent of the response and the device.
     */
    @Override
    public int[] getSize() {
        final int defaultWidth = 480;
        final int defaultHeight = 64;
        return new int[]{defaultWidth, defaultHeight};
    }

    /**
     * Only logs; preference changes don't affect the banner.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.debug("Adv/Banner", "on shared pref changed");
    }
}
