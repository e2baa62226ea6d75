/*
 * Acts as the JavaScript bridge for an ad web page. Each @JavascriptInterface method is one that
 * page script can call. The page can run JSON actions, show a text dialog, query device and app
 * details, and fetch URLs in parallel. It can also report load, load failure, click, close and
 * custom events. Load, failure and click reach the AdEventListener under the provider name "chsh".
 * A load is also passed to an interstitial callback or the banner's own callback, depending on the
 * type of adCallback. isBanner decides whether custom events are tagged "bn" or "in".
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.garrevo.cheshmakplussdk.core.GarrevoVersionReader;
import me.garrevo.cheshmakplussdk.core.action.JsonAction;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.network.ParallelLoader;
import me.garrevo.cheshmakplussdk.core.utils.DeviceInfo;
import me.garrevo.cheshmakplussdk.eventlib.EventTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewHandler implements AdInterface {

    /**
     * Used for dialogs, package and resource lookups, device info and JSON actions.
     */
    Context context;
    /**
     * Held as Object because it may be an InterstitialCallback or a GarrevoBannerAd; onAdLoaded
     * picks the notice by type.
     */
    private Object adCallback;
    AdCloseListener closeListener;
    /**
     * May be null when the first constructor is used; sendEvent then tags events "in".
     */
    Boolean isBanner;

    /**
     * Keeps only the context, so load, failure, click and close calls from the page reach no
     * listener.
     */
    public WebViewHandler(Context context, Activity activity) {
        this.context = context;
    }

    public WebViewHandler(final Context context, final View view, final Object adCallback,AdEventListener listener) {
        this.context = context;
        this.adCallback = adCallback;
        this.listener = listener;
        // Derived from the type of adCallback, unlike the last constructor, which takes it as
        // given.
        this.isBanner = adCallback instanceof GarrevoBannerAd;
    }

    private AdEventListener listener;

    public WebViewHandler(final Context context, final View view, final Object adCallback, AdEventListener listener, @Nullable AdCloseListener closeListener,Boolean isBanner) {
        this.context = context;
        this.adCallback = adCallback;
        this.listener = listener;
        this.closeListener = closeListener;
        this.isBanner = isBanner;
    }


    @Override
    @JavascriptInterface
    public void action(String actionConfig) {
        try {
            JSONObject obj = new JSONObject(actionConfig);
            // The JsonAction constructor performs the action; invalid JSON is printed and
            // otherwise ignored.
            new JsonAction(obj, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void alert(String msg) {
        // Builds a title-less dialog with a 30-pixel padded layout, holding a scroll view around a
        // text view centered in both directions.
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setPadding(30,30,30,30);
        ScrollView scrollView = new ScrollView(context);
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(tvParams);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(msg);
        scrollView.addView(textView);
        layout.addView(scrollView);
        dialog.setContentView(layout);
        dialog.show();
    }

    @Override
    @JavascriptInterface
    public void clicked(String clickInfo) {
        // Without a listener the click is ignored, and text that is not a JSON object is printed
        // and dropped.
        if (listener != null)
            try {
                JSONObject obj = new JSONObject(clickInfo);
                listener.onAdClicked("chsh",obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    @Override
    @JavascriptInterface
    public void close() {
        // Any exception from the close listener is logged here, so it does not propagate back to
        // the page script.
        try {
            if (closeListener != null)
                closeListener.onAdClosed();
        } catch (Exception e) {
            Logger.error("WebViewHandler", "close: ", e);
        }
    }

    @Override
    @JavascriptInterface
    public String getCarrierName() {
        return DeviceInfo.getNetworkOperatorName(context);
    }

    @Override
    @JavascriptInterface
    public int getGarrevoPlusVersion() {
        // A fixed number, unlike getGarrevoVersion, which reads the SDK version at run time.
        return 86;
    }

    @Override
    @JavascriptInterface
    public int getGarrevoVersion() {
        return GarrevoVersionReader.getGarrevoSdkVersion();
    }

    @Override
    @JavascriptInterface
    public boolean isLandscape() {
        return context.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    @JavascriptInterface
    public boolean isPackageInstalled(String packageString) {
        // getPackageInfo throws NameNotFoundException when no package has that name, which becomes
        // false.
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageString, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    @JavascriptInterface
    public void loadInParallel(String urls) {
        // Expects a JSON array of URLs. null is skipped, and an unparseable string is printed and
        // ignored.
        if (urls != null) {
            try {
                JSONArray array = new JSONArray(urls);
                ParallelLoader loader = new ParallelLoader(array);
                loader.load();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @JavascriptInterface
    public void onAdFailedToLoad() {
        // Reported to the listener only; adCallback gets no failure notice from here.
        Logger.error("WebViewHandler", "onAdFailedToLoad");
        if (listener != null) {
            listener.onAdFailed("chsh","webView onAdFailedToLoad");
        }
    }


    @Override
    @JavascriptInterface
    public void onAdLoaded(String adResponseString) {
        try {
            Logger.error("WebViewHandler", "ON ad loaded");
            if (adCallback != null) {
                Logger.error("WebViewHandler", "callback is not null");
                // The two type checks are independent, so one object could receive both notices.
                // The banner path also needs its banner callback to be set.
                if (adCallback instanceof InterstitialCallback)
                    ((InterstitialCallback) adCallback).onAdLoaded();
                if (adCallback instanceof GarrevoBannerAd) {
                    Logger.error("WebViewHandler", "callback instance of banner");
                    if (((GarrevoBannerAd) adCallback).getBannerCallback() != null) {
                        Logger.error("WebViewHandler", "callback is not null");
                        ((GarrevoBannerAd) adCallback).getBannerCallback().onAdLoaded();
                    }
                }
            }

        // The listener gets the page's response as JSON; if it does not parse, the listener is not
        // told of the load at all.
        if (listener != null) {
            try {
                JSONObject obj = new JSONObject(adResponseString);
                listener.onAdLoaded("chsh",obj);
                Logger.error("WebViewHandler", "internal callback called");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        }catch (Exception e){
            Logger.error("WebViewHandler", "exception in on Ad loaded",e);

        }

    }

    @Override
    @JavascriptInterface
    public void sendEvent(String pageName, String data) {
        if (data != null)
            try {
                JSONObject params = new JSONObject(data);
                // Boolean.TRUE.equals treats a null isBanner as false, so such events are tagged
                // "in"; unparseable data is printed and no event is sent.
                EventTracker.getInstance().track(pageName,"chsh",Boolean.TRUE.equals(isBanner) ? "bn" : "in", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

}
