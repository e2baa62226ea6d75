/*
 * Loads a rewarded video through a chain of ad networks and shows whichever one is ready. preload
 * reads the configured show order and gives each network a random draw. Networks that win their
 * draw go into activeNetworks, the others into fallbackNetworks. Loading starts at the first
 * network, and each failure moves on to the next; when the chain runs out, the fallbacks are
 * appended to it. A timer reports failure if nothing is ready by the configured timeout. isLoaded
 * and show both resolve the network through selectNetwork, and onRefresh clears the shared state
 * and starts again.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import me.garrevo.cheshmakplussdk.core.Clock;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.RandomUtil;
import me.garrevo.cheshmakplussdk.core.RefreshAds;
import me.garrevo.cheshmakplussdk.core.RefreshListener;
import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.SdkStatus;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.utils.ClassChecker;
import me.garrevo.cheshmakplussdk.eventlib.EventTracker;
import me.garrevo.cheshmakplussdk.eventlib.core.config.AppConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarrevoRewardedAd implements RefreshListener {
    private Activity activity;
    /**
     * Set once the session has ended in failure: chain exhausted, empty list or timeout. After
     * that, failures no longer advance the chain, latency events stop and the wrapper drops late
     * load notices.
     */
    private boolean finished = false;
    private RewardedCallback callback;
    // the app's callback (wrapped): a refresh gives it back after a time-out cleared callback
    private RewardedCallback appCallback;
    /**
     * Set by loadNetworkAt to the network being loaded, by selectNetwork to the one picked, and to
     * "fld" by the timeout. "fld" matches no case, so isLoaded returns false and show does
     * nothing.
     */
    private String currentNetwork = "";
    private AdMobManager admobAdapter;
    private UnityAdapter unityAdapter;
    private ChartboostAdapter chartboostAdapter;
    private IronSourceAdManager ironSourceAdapter;
    private AdvertiseManager vungleAdapter;
    private AppLovinAdapter appLovinAdapter;
    /**
     * The load chain, in try order; loadNetworkAt indexes into it.
     */
    private ArrayList<String> activeNetworks = new ArrayList<String>();
    /**
     * Networks that lost their draw in parseNetworkList; they are tried only after every active
     * network has failed.
     */
    private ArrayList<String> fallbackNetworks = new ArrayList<String>();
    /**
     * Reset at the start of each network attempt and at show, so each latency event measures one
     * network.
     */
    private long requestStartTime;
    private Handler mainHandler = new Handler();
    /**
     * Bound to the main looper, so the timeout runs on the UI thread whatever thread builds this
     * object.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * This constructor takes no callback and does not register for refresh, so results reach only
     * the adapters' own handling.
     */
    public GarrevoRewardedAd(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            if (AppConfigManager.getInstance().getConfig() != null) {
                preload(activity);
            }
        }
    }

    public GarrevoRewardedAd(Activity activity, final RewardedCallback callback) {
        // Registered before preload so a refresh can restart this instance.
        RefreshAds.addRefreshCallback(this);
        if (callback != null) {
            // The wrapper is what gets passed to the adapters; its only added rule is that a load
            // notice arriving after finished is dropped.
            this.callback = new RewardedCallback() {
                @Override
                public void onRewarded() {
                    if (callback != null)
                        callback.onRewarded();
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    if (callback != null)
                        callback.onRewardedVideoAdOpened();
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    if (callback != null)
                        callback.onRewardedVideoAdClosed();
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    if (callback != null) {
                        if (!finished)
                            callback.onRewardedVideoAdLoaded();
                    }
                }

                @Override
                public void onRewardedVideoAdFailedToLoad() {
                    if (callback != null)
                        callback.onRewardedVideoAdFailedToLoad();
                }
            };
            // Kept apart from callback, because the timeout nulls callback and onRefresh restores
            // it from here.
            appCallback = this.callback;
        }

        if (activity != null) {
            this.activity = activity;
            if (AppConfigManager.getInstance().getConfig() != null) {
                preload(activity);
            }
        }
    }

    /**
     * Only checks adapters when no network is fixed yet. Ready networks are collected in the fixed
     * order admob, un, ch, is, al, vn, not in show order. The show-order config only supplies each
     * one's probability. Example: ready [un, is] with config
     * [{"name":"un","p":0.3},{"name":"is"}]: un gets a draw of 0.5 > 0.3 and is skipped, then is
     * takes the default p of 1.0 and is chosen, provided the draw is at most 1.
     */
    private String selectNetwork() {
        String providerName;
        if (currentNetwork.isEmpty()) {
            // the networks ready now; activeNetworks is the load chain and stays as it is
            ArrayList<String> readyNetworks = new ArrayList<String>();
            if (admobAdapter != null && admobAdapter.isRewardedLoaded(activity, callback))
                readyNetworks.add("admob");
            if (unityAdapter != null && unityAdapter.isRewardedReady(activity, callback))
                readyNetworks.add("un");
            if (chartboostAdapter != null && chartboostAdapter.isRewardedReady(activity, callback))
                readyNetworks.add("ch");
            if (ironSourceAdapter != null && ironSourceAdapter.isRewardedReady(activity, callback))
                readyNetworks.add("is");
            if (appLovinAdapter != null && appLovinAdapter.isRewardedReady(activity, callback))
                readyNetworks.add("al");
            if (vungleAdapter != null && vungleAdapter.canShowRewarded(activity, callback))
                readyNetworks.add("vn");

            // With nothing ready, currentNetwork is still empty here, so the result is "" and
            // callers fall through to false or no action.
            if (readyNetworks.size() == 0) {
                providerName = currentNetwork;
            } else if (readyNetworks.size() == 1) {
                providerName = readyNetworks.get(0);
                currentNetwork = providerName;
            } else {
                try {
                    JSONArray configs = new JSONArray(SdkConfig.getInstance().getRewardedShowOrder());
                    for (int i = 0; i < readyNetworks.size(); i++) {
                        for (int j = 0; j < configs.length(); j++) {
                            JSONObject obj = (JSONObject) configs.get(j);
                            providerName = obj.optString("name", "");
                            if (providerName.equals(readyNetworks.get(i))) {
                                double p = obj.optDouble("p", 1.0f);
                                double randP = RandomUtil.randomDouble();
                                if (randP <= p) {
                                    currentNetwork = providerName;
                                    return currentNetwork;
                                }
                            }
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Every ready network lost its draw, or the config did not parse, so
                // currentNetwork stays empty and nothing is chosen this call.
                providerName = currentNetwork;
            }
        } else
            providerName = currentNetwork;
        return providerName;
    }


    /**
     * Each call installs a fresh listener that carries the network index forward. A failure loads
     * the next network, and a success only logs latency.
     */
    private void loadNetworkAt(int index) {
        currentNetwork = activeNetworks.get(index);
        Logger.debug("provider", currentNetwork);
        loadFromNetwork(activity, currentNetwork, new AdEventListener() {
            @Override
            public void onAdShown(String provider) {
                EventTracker.getInstance().track(EventTracker.EventType.Show.getCode(), provider, "rw");
            }

            @Override
            public void onAdFailed(String provider, String error) {
                if (!finished) {
                    EventTracker.getInstance().track(EventTracker.EventType.latency.getCode(), provider, "rw", EventTracker.getInstance().param("lt", Clock.now() - requestStartTime), EventTracker.getInstance().param("sc", false), EventTracker.getInstance().param("msg", error));
                    requestStartTime = Clock.now();
                    // Example: active [admob, un], fallback [is]; un fails, index 2 equals size 2,
                    // so fallbacks are appended and is is loaded at index 2. If there are no
                    // fallbacks the size stays 2 and failure is reported.
                    int index = activeNetworks.indexOf(provider) + 1;
                    if (activeNetworks.size() == index)
                        promoteFallbacks();
                    if (activeNetworks.size() != index)
                        loadNetworkAt(index);
                    else if (callback != null) {
                        finished = true;
                        callback.onRewardedVideoAdFailedToLoad();
                    }
                }
            }

            @Override
            public void onAdLoaded(String provider, @Nullable JSONObject jsonObject) {
                if (!finished) {
                    EventTracker.getInstance().track(EventTracker.EventType.latency.getCode(), provider, "rw", EventTracker.getInstance().param("lt", Clock.now() - requestStartTime), EventTracker.getInstance().param("sc", true));
                }
            }

            @Override
            public void onAdClicked(String provider, @Nullable JSONObject jsonObject) {
                EventTracker.getInstance().track(EventTracker.EventType.Click.getCode(), provider, "rw");
            }
        });
    }

    /**
     * Does nothing unless the SDK is inactive, its SDK class is present and advertising is enabled
     * in preferences. parseNetworkList starts the first load synchronously, and the timer is armed
     * only after that.
     */
    private void preload(final Activity activity) {
        PreferenceStore.getInstance(activity);
        if ((!SdkStatus.isActive() && ClassChecker.isGarrevoSdkPresent()) &&
                PreferenceStore.getExistingInstance().isAdvertiseStateEnabled() == true) {
            if (PreferenceStore.getExistingInstance() != null) {
                PreferenceStore.getExistingInstance().markAdsUsed();
            }
            requestStartTime = Clock.now();
            SdkConfig.getInstance().getRewardedShowType();
            parseNetworkList();
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fires once per session. It does nothing if the session already ended, an ad
                    // is ready, or the activity is finishing.
                    if (!finished) {
                        if (!isLoaded()) {
                            if (!GarrevoRewardedAd.this.activity.isFinishing()) {
                                finished = true;
                                if (callback != null) {
                                    callback.onRewardedVideoAdFailedToLoad();
                                    // Clearing callback stops this instance passing it to later
                                    // isLoaded and show calls until onRefresh restores it.
                                    callback = null;
                                }
                                currentNetwork = "fld";
                            }
                        }
                    }
                }
            }, SdkConfig.getInstance().getRewardTimeout());
        }
    }

    /**
     * Every branch first checks that the network's SDK class is on the classpath. If it is
     * missing, it reports a failure to the listener, which advances the chain. A successful check
     * builds a new adapter that replaces any earlier one of that kind.
     */
    private void loadFromNetwork(Activity activity, String name, @Nullable AdEventListener listener) {
        switch (name) {
            case "admob":
                if (!ClassChecker.isClassPresent("com.google.android.gms.ads.MobileAds")) {
                    if (listener != null) listener.onAdFailed(name, "dependency not found");
                    return;
                }
                admobAdapter = new AdMobManager();
                admobAdapter.loadRewarded(activity, callback, listener);
                break;
            case "un":
                if (!ClassChecker.isClassPresent("com.unity3d.ads.UnityAds")) {
                    if (listener != null) listener.onAdFailed(name, "dependency not found");
                    return;
                }
                unityAdapter = new UnityAdapter();
                unityAdapter.loadRewarded(activity, callback, listener);
                break;
            case "ch":
                if (!ClassChecker.isClassPresent("com.chartboost.sdk.Chartboost") ||
                        !ClassChecker.isClassPresent("com.google.android.gms.ads.identifier.AdvertisingIdClient")) {
                    if (listener != null) listener.onAdFailed(name, "dependency not found");
                    return;
                }
                chartboostAdapter = new ChartboostAdapter();
                chartboostAdapter.loadRewarded(activity, callback, listener);
                break;
            case "is":
                if (!ClassChecker.isClassPresent("com.ironsource.mediationsdk.IronSource")) {
                    if (listener != null) listener.onAdFailed(name, "dependency not found");
                    return;
                }
                ironSourceAdapter = new IronSourceAdManager();
                ironSourceAdapter.requestRewardedAd(activity, callback, listener);
                break;
            case "vn":
                if (!ClassChecker.isClassPresent("com.vungle.warren.Vungle")) {
                    if (listener != null) listener.onAdFailed(name, "dependency not found");
                    return;
                }
                vungleAdapter = new AdvertiseManager();
                vungleAdapter.loadRewarded(activity, callback, listener);
                break;
            case "al":
                if (!ClassChecker.isClassPresent("com.applovin.sdk.AppLovinSdk")) {
                    if (listener != null) listener.onAdFailed(name, "dependency not found");
                    break;
                }
                appLovinAdapter = new AppLovinAdapter();
                appLovinAdapter.loadRewarded(activity, callback, listener);
                break;
            default:
                // Reached for a name not listed, including "" when a config entry has no name; the
                // chain then moves on.
                listener.onAdFailed(name, "the network name is not available");
                break;
        }
    }

    /**
     * LinkedHashSet keeps the first occurrence and its order, e.g. [un, is, un] becomes [un, is].
     */
    private static void removeDuplicates(ArrayList<String> networks) {
        Set<String> tempSet = new LinkedHashSet<>(networks);
        networks.clear();
        networks.addAll(tempSet);
    }

    /**
     * An empty show order does nothing here: no load starts and no failure is reported, so only
     * the timeout ends the session. A JSON error is printed and has the same effect.
     */
    private void parseNetworkList() {
        if (!SdkConfig.getInstance().getRewardedShowOrder().isEmpty()) {
            try {
                JSONArray configs = new JSONArray(SdkConfig.getInstance().getRewardedShowOrder());
                for (int i = 0; i < configs.length(); i++) {
                    JSONObject obj = (JSONObject) configs.get(i);
                    String name = obj.optString("name", "");
                    // Each entry is drawn on its own, and a missing p defaults to 1.0. Example:
                    // [{"name":"admob","p":0.4},{"name":"un"}] with a draw of 0.7 for admob sends
                    // admob to fallbacks and un to active.
                    double p = obj.optDouble("p", 1.0f);
                    double randP = RandomUtil.randomDouble();
                    if (randP <= p) {
                        activeNetworks.add(name);
                    } else {
                        fallbackNetworks.add(name);
                    }
                }
                // If every entry lost its draw, all of them are still tried, in config order.
                if (activeNetworks.isEmpty()) {
                    promoteFallbacks();
                }
                // Only possible when the array has no entries.
                if (activeNetworks.size() == 0) {
                    if (callback != null) {
                        finished = true;
                        callback.onRewardedVideoAdFailedToLoad();
                    }
                } else {
                    removeDuplicates(activeNetworks);
                    loadNetworkAt(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the fallbacks, deduplicated among themselves, after the active ones and empties the
     * list, so a later call adds nothing.
     */
    private void promoteFallbacks() {
        if (!fallbackNetworks.isEmpty()) {
            removeDuplicates(fallbackNetworks);
            for (int i = 0; i < fallbackNetworks.size(); i++) {
                String name = fallbackNetworks.get(i);
                activeNetworks.add(name);
            }
            fallbackNetworks.clear();
        }
    }

    /**
     * Asks the adapter of the selected network, and returns false when that adapter was never
     * created or the name is "" or "fld".
     */
    public Boolean isLoaded() {
        String provider = selectNetwork();
        switch (provider) {
            case "admob":
                if (admobAdapter != null)
                    return admobAdapter.isRewardedLoaded(activity, callback);
                break;
            case "un":
                if (unityAdapter != null)
                    return unityAdapter.isRewardedReady(activity, callback);
                break;
            case "is":
                if (ironSourceAdapter != null)
                    return ironSourceAdapter.isRewardedReady(activity, callback);
                break;
            case "vn":
                if (vungleAdapter != null)
                    return vungleAdapter.canShowRewarded(activity, callback);
                break;
            case "ch":
                if (chartboostAdapter != null)
                    return chartboostAdapter.isRewardedReady(activity, callback);
                break;
            case "al":
                if (appLovinAdapter != null)
                    return appLovinAdapter.isRewardedReady(activity, callback);
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // a new session: no time-out, lists or adapters of the last one, and the app's callback
        timeoutHandler.removeCallbacksAndMessages(null);
        currentNetwork = "";
        finished = false;
        callback = appCallback;
        activeNetworks.clear();
        fallbackNetworks.clear();
        admobAdapter = null;
        unityAdapter = null;
        chartboostAdapter = null;
        ironSourceAdapter = null;
        vungleAdapter = null;
        appLovinAdapter = null;
        // Reruns the same enabling checks, so a refresh while ads are disabled leaves this
        // instance idle with everything cleared.
        preload(activity);
    }

    /**
     * Resolves the network the same way as isLoaded, and does nothing if its adapter was never
     * created. The reset start time gives later latency events a fresh base.
     */
    public void show() {
        requestStartTime = Clock.now();
        String provider = selectNetwork();
        switch (provider) {
            case "admob":
                if (admobAdapter != null)
                    admobAdapter.showRewarded(activity, callback);
                break;
            case "un":
                if (unityAdapter != null)
                    unityAdapter.showRewarded(activity, callback);
                break;
            case "ch":
                if (chartboostAdapter != null)
                    chartboostAdapter.showRewarded(activity, callback);
                break;
            case "is":
                if (ironSourceAdapter != null)
                    ironSourceAdapter.showRewardedAd(activity, callback);
                break;
            case "vn":
                if (vungleAdapter != null)
                    vungleAdapter.showRewarded(activity, callback);
                break;
            case "al":
                if (appLovinAdapter != null)
                    appLovinAdapter.showRewarded(activity, callback);
        }
    }
}
