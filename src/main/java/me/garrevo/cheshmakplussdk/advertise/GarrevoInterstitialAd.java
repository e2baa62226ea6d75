/*
 * Loads one interstitial ad by trying a configured chain of ad networks in turn, then shows it
 * from the network picked for the session. Each constructor registers for refreshes and, when the
 * app config exists, calls startLoading. startLoading checks the advertising switch, builds the
 * chain in parseNetworks from the show-order JSON and posts a time-out on the main thread.
 * loadNetworkAt loads one network; each failure moves to the next index and appends deferred
 * networks once the chain runs out. isLoaded and show both go through selectNetwork, which fixes
 * the session network. The finished flag, selectedNetwork and callback are shared by every step
 * and are reset only by onRefresh.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import me.garrevo.cheshmakplussdk.core.Clock;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.RandomUtil;
import me.garrevo.cheshmakplussdk.core.RefreshAds;
import me.garrevo.cheshmakplussdk.core.RefreshListener;
import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.utils.ClassChecker;
import me.garrevo.cheshmakplussdk.eventlib.EventTracker;
import me.garrevo.cheshmakplussdk.eventlib.core.config.AppConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RefreshAds holds this object as a listener, so onRefresh can restart the whole load cycle on the
 * same instance.
 */
public class GarrevoInterstitialAd implements RefreshListener {

    private Activity activity;
    /**
     * Set true by the time-out, by the last failure in the chain when a callback exists, or when
     * parsing yields no network; isLoaded, show and the load listener then do nothing until
     * onRefresh.
     */
    private boolean finished = false;
    private UnityAdapter unityAd;
    private AdMobManager admobAd;
    private ChartboostAdapter chartboostAd;
    private ChartboostShowProvider chartboostShowAd;
    private IronSourceAdManager ironSourceAd;
    private AdvertiseManager vungleAd;
    private AppLovinAdapter appLovinAd;
    /**
     * The wrapper handed to every adapter call; null when built without a callback, and after the
     * time-out has fired.
     */
    private InterstitialCallback callback;
    // the app's callback (wrapped): a refresh gives it back after a time-out cleared callback
    private InterstitialCallback appCallback;
    /**
     * Holds the network being loaded while the chain runs and the session choice afterwards; empty
     * means none chosen yet. The time-out writes "fld", which matches no case, so isLoaded returns
     * false and show does nothing.
     */
    private String selectedNetwork = "";
    /**
     * availableNetworks is the load chain, read by index in loadNetworkAt; pendingNetworks holds
     * entries that lost their probability draw and is appended only after the chain is used up.
     */
    private ArrayList<String> availableNetworks = new ArrayList<>();
    private ArrayList<String> pendingNetworks = new ArrayList<>();
    /**
     * Bound to the main looper so the time-out runs on the UI thread; onRefresh removes every
     * pending post through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Base for the "lt" latency value; reset at start, after each failed network and at each show,
     * so each figure measures only the latest request.
     */
    private long lastRequestTime;

    //activity is required
    public GarrevoInterstitialAd(Activity activity) {
        new Handler();
        if (activity == null) {
            return;
        }

        this.activity = activity;
        RefreshAds.addRefreshCallback(this);

        if (AppConfigManager.getInstance().getConfig() != null) {
            startLoading(activity);
        }

    }

    /**
     * Same as the first constructor, but the app callback is wrapped first so loading starts with
     * it already in place.
     */
    public GarrevoInterstitialAd(Activity activity, final InterstitialCallback callback) {
        new Handler();
        if (activity == null) {
            return;
        }

        this.activity = activity;
        RefreshAds.addRefreshCallback(this);

        if (callback != null) {
            this.callback = new InterstitialCallback() {
                @Override
                public void onAdLoaded() {
                    // A load that arrives after the time-out or after a failed chain does not
                    // reach the app, so a failure is never followed by a success report.
                    if (callback != null && !finished)
                        callback.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad() {
                    if (callback != null)
                        callback.onAdFailedToLoad();
                }

                @Override
                public void onAdOpened() {
                    if (callback != null)
                        callback.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    if (callback != null)
                        callback.onAdClosed();
                }
            };
            // Kept apart from callback because the time-out nulls callback; onRefresh copies this
            // back.
            appCallback = this.callback;
        }

        if (AppConfigManager.getInstance().getConfig() != null) {
            startLoading(activity);
        }
    }

    //select a network for this session
    private String selectNetwork() {
        if (!selectedNetwork.isEmpty()) {
            return selectedNetwork;
        }
        // the networks ready now; availableNetworks is the load chain and stays as it is
        ArrayList<String> readyNetworks = new ArrayList<>();

        // The order of these checks fixes the order of readyNetworks, and the outer loop below
        // draws for each in that order, so an earlier ready network gets the first chance.
        if (admobAd != null) {
            if (admobAd.isInterstitialLoaded(activity, callback)) {
                readyNetworks.add("admob");
            }
        }
        if (unityAd != null) {
            if (unityAd.isInterstitialReady(activity, callback)) {
                readyNetworks.add("un");
            }
        }

        if (chartboostAd != null) {
            if (chartboostAd.isInterstitialReady(activity, callback)) {
                readyNetworks.add("ch");
            }
        }

        if (chartboostShowAd != null) {
            if (chartboostShowAd.isInterstitialReady(activity, callback)) {
                readyNetworks.add("chsh");
            }
        }

        if (ironSourceAd != null) {
            if (ironSourceAd.isInterstitialReady(activity, callback)) {
                readyNetworks.add("is");
            }
        }

        if (appLovinAd != null) {
            if (appLovinAd.isInterstitialReady(activity, callback)) {
                readyNetworks.add("al");
            }
        }

        if (vungleAd != null) {
            if (vungleAd.canShowInterstitial(activity, callback)) {
                readyNetworks.add("vn");
            }
        }

        // With nothing ready it returns the empty value and stores nothing, so a later call scans
        // again.
        if (readyNetworks.size() == 0) {
            return selectedNetwork;
        } else if (readyNetworks.size() == 1) {
            selectedNetwork = readyNetworks.get(0);
            return selectedNetwork;
        } else {
            // Example: admob and un are ready, and the order lists admob with p 0.3 and un with no
            // p. A draw of 0.5 skips admob, then un (p defaults to 1) is chosen. A ready network
            // missing from the order is never picked here, and if every draw fails the result
            // stays empty.
            try {
                JSONArray networks = new JSONArray(SdkConfig.getInstance().getInterstitialShowOrder());

                outerLoop:
                for (int i = 0; i < readyNetworks.size(); i++) {
                    for (int j = 0; j < networks.length(); j++) {
                        JSONObject jsonObject = (JSONObject) networks.get(j);
                        String name = jsonObject.optString("name", "");
                        if (name.equals(readyNetworks.get(i))) {
                            double p = jsonObject.optDouble("p", 1);
                            if (RandomUtil.randomDouble() <= p) {
                                selectedNetwork = name;
                                break outerLoop;
                            }
                        }
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return selectedNetwork;
        }
    }

    /**
     * Each network in the chain gets its own listener, which reports tracking events and, on
     * failure, calls this method again with the next index.
     */
    private void loadNetworkAt(int i) {
        selectedNetwork = availableNetworks.get(i);
        Logger.log("provider", selectedNetwork);
        loadNetwork(activity, selectedNetwork, new AdEventListener() {
            @Override
            public void onAdShown(String provider) {
                EventTracker.getInstance().track(
                        EventTracker.EventType.Show.getCode(),
                        provider,
                        "in"
                );
            }

            @Override
            public void onAdLoaded(String provider, @Nullable JSONObject json) {
                // The flag goes on the chsh provider if one exists, whichever provider reported
                // the load.
                if (chartboostShowAd != null && !finished) {
                    chartboostShowAd.interstitialLoaded = true;
                }
                if (finished) {
                    return;
                }
                // Latency is reported with "lt" as the time since the last request and "sc" true;
                // when the adapter supplies JSON, both fields are added to it so the adapter's
                // data is sent in one event.
                if (json == null) {
                    EventTracker.getInstance().track(
                            EventTracker.EventType.latency.getCode(),
                            provider,
                            "in",
                            EventTracker.getInstance().param("lt", Clock.now() - lastRequestTime),
                            EventTracker.getInstance().param("sc", true)
                    );
                } else {
                    try {
                        json.put("lt", Clock.now() - lastRequestTime);
                        json.put("sc", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventTracker.getInstance().track(
                            EventTracker.EventType.latency.getCode(),
                            provider,
                            "in",
                            json
                    );
                }
            }

            @Override
            public void onAdFailed(String provider, String err) {
                if (finished) {
                    return;
                }
                //send error
                EventTracker.getInstance().track(
                        EventTracker.EventType.latency.getCode(),
                        provider,
                        "in",
                        EventTracker.getInstance().param("lt", Clock.now() - lastRequestTime),
                        EventTracker.getInstance().param("sc", false),
                        EventTracker.getInstance().param("msg", err)
                );
                // Restarted so that the next network's latency counts from its own request, not
                // from the start of the chain.
                lastRequestTime = Clock.now();

                // Example: chain [admob, un]; admob fails, so nextIndex is 1 and un loads. un
                // fails, so nextIndex is 2, equal to the size, and pending names are appended;
                // with pending [al] the size becomes 3 and al loads, otherwise the chain ends in
                // failure.
                int nextIndex = availableNetworks.indexOf(provider) + 1;
                if (availableNetworks.size() == nextIndex) {
                    movePendingNetworks();
                }

                //then check for a next network
                if (availableNetworks.size() != nextIndex) {
                    loadNetworkAt(nextIndex);
                } else {
                    //if there is no callback, don't do any more
                    if (callback != null) {
                        finished = true;
                        callback.onAdFailedToLoad();
                    }
                }
            }

            @Override
            public void onAdClicked(String provider, @Nullable JSONObject json) {
                if (json == null) {
                    EventTracker.getInstance().track(
                            EventTracker.EventType.Click.getCode(),
                            provider,
                            "in"
                    );
                } else {
                    EventTracker.getInstance().track(
                            EventTracker.EventType.Click.getCode(),
                            provider,
                            "in",
                            json
                    );
                }
            }
        });
    }

    /**
     * Entry point for one load cycle, called by both constructors and by onRefresh.
     */
    private void startLoading(Activity activity) {
        if (activity == null) {
            return;
        }

        // Creates the store singleton so that the getExistingInstance calls below have an instance
        // to return.
        PreferenceStore.getInstance(activity);

        // With advertising disabled nothing loads and no time-out is posted, so no callback fires
        // at all.
        if (!PreferenceStore.getExistingInstance().isAdvertiseStateEnabled()) {
            return;
        }

        if (PreferenceStore.getExistingInstance() != null) {
            PreferenceStore.getExistingInstance().markAdsUsed();
        }

        lastRequestTime = Clock.now();
        SdkConfig.getInstance().getInterstitialShowType();
        // The first network load starts inside this call, before the time-out below is posted.
        parseNetworks();

        //check after the configured delay whether the request finished
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //if not finished and not loaded
                if (!finished && !isLoaded() && !GarrevoInterstitialAd.this.activity.isFinishing()) {
                    finished = true;
                    //call failed callback
                    if (callback != null) {
                        callback.onAdFailedToLoad();
                        // Cleared so loads and shows started later in this session pass no
                        // callback; onRefresh gives it back.
                        callback = null;
                    }
                    // A non-empty value makes selectNetwork return it without scanning, so nothing
                    // can be chosen before onRefresh.
                    selectedNetwork = "fld";
                }
            }
        }, SdkConfig.getInstance().getInterstitialTimeout());

    }


    /**
     * Most cases first check that the network's SDK class is on the classpath and report
     * "dependency not found" to the listener if not, so a missing SDK just moves the chain on.
     * chsh skips that check. An adapter field stays set after its network fails, until onRefresh
     * clears it.
     */
    private void loadNetwork(Activity parentActivity, String provider, @Nullable AdEventListener adEventListener) {
        switch (provider) {
            case "un":
                if (ClassChecker.isClassPresent("com.unity3d.ads.UnityAds")) {
                    unityAd = new UnityAdapter();
                    unityAd.loadInterstitial(parentActivity, callback, adEventListener);
                } else if (adEventListener != null) {
                    adEventListener.onAdFailed(provider, "dependency not found");
                }
                break;
            case "admob":
                if (ClassChecker.isClassPresent("com.google.android.gms.ads.MobileAds")) {
                    admobAd = new AdMobManager();
                    admobAd.loadInterstitial(parentActivity, callback, adEventListener);
                } else if (adEventListener != null) {
                    adEventListener.onAdFailed(provider, "dependency not found");
                }
                break;
            case "chsh":
                chartboostShowAd = new ChartboostShowProvider();
                chartboostShowAd.requestInterstitial(parentActivity, callback, adEventListener);
                break;
            case "is":
                if (ClassChecker.isClassPresent("com.ironsource.mediationsdk.IronSource")) {
                    ironSourceAd = new IronSourceAdManager();
                    ironSourceAd.loadInterstitialAd(parentActivity, callback, adEventListener);
                } else if (adEventListener != null) {
                    adEventListener.onAdFailed(provider, "dependency not found");
                }
                break;
            case "al":
                if (ClassChecker.isClassPresent("com.applovin.sdk.AppLovinSdk")) {
                    appLovinAd = new AppLovinAdapter();
                    appLovinAd.loadInterstitial(parentActivity, callback, adEventListener);
                } else if (adEventListener != null) {
                    adEventListener.onAdFailed(provider, "dependency not found");
                }
                break;
            case "vn":
                if (ClassChecker.isClassPresent("com.vungle.warren.Vungle")) {
                    vungleAd = new AdvertiseManager();
                    vungleAd.loadInterstitial(parentActivity, callback, adEventListener);
                } else if (adEventListener != null) {
                    adEventListener.onAdFailed(provider, "dependency not found");
                }
                break;
            case "ch":
                if (ClassChecker.isClassPresent("com.chartboost.sdk.Chartboost")
                        && ClassChecker.isClassPresent("com.google.android.gms.ads.identifier.AdvertisingIdClient")) {
                    chartboostAd = new ChartboostAdapter();
                    chartboostAd.loadInterstitial(parentActivity, callback, adEventListener);
                } else if (adEventListener != null) {
                    adEventListener.onAdFailed(provider, "dependency not found");
                }
                break;
            default:
                adEventListener.onAdFailed(provider, "the network name is not available");
        }
    }

    /**
     * Keeps the first copy of each name in its original order, for example [admob, un, admob]
     * becomes [admob, un].
     */
    private static void removeDuplicates(ArrayList<String> list) {
        // create a temporary LinkedHashSet of String
        LinkedHashSet<String> linkedhashset = new LinkedHashSet<>(list);

        // clear the original arraylist
        list.clear();

        // put the linkedhashset back into arraylist
        list.addAll(linkedhashset);
    }

    /**
     * With an empty order string it returns without loading or reporting failure; the time-out
     * posted afterwards is then the only way the session can fail.
     */
    private void parseNetworks() {
        if (SdkConfig.getInstance().getInterstitialShowOrder().isEmpty()) {
            return;
        }

        try {
            JSONArray networks = new JSONArray(SdkConfig.getInstance().getInterstitialShowOrder());
            for (int j = 0; j < networks.length(); j++) {
                JSONObject jsonObject = (JSONObject) networks.get(j);
                String name = jsonObject.optString("name", "");
                double p = jsonObject.optDouble("p", 1);
                ArrayList<String> selectedList;
                // Each entry gets one draw: with p 0.7, a draw of 0.4 puts it in the chain and 0.9
                // defers it to pending. A missing p counts as 1.
                if (RandomUtil.randomDouble() <= p) {
                    selectedList = availableNetworks;
                } else {
                    selectedList = pendingNetworks;
                }

                selectedList.add(name);

            }
            // If every draw lost, the deferred list becomes the chain, so a non-empty order still
            // loads something.
            if (availableNetworks.isEmpty())
                movePendingNetworks();
            // Reached only when the order array has no entries; without a callback it leaves
            // finished false.
            if (availableNetworks.size() == 0) {
                if (callback != null) {
                    finished = true;
                    callback.onAdFailedToLoad();
                }
            } else {
                // Duplicates are removed within the chain only; a name can still be in both lists
                // and is then loaded again when pending is appended.
                removeDuplicates(availableNetworks);
                loadNetworkAt(0);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears pending after copying, so its entries are appended at most once per load cycle.
     */
    private void movePendingNetworks() {
        if (pendingNetworks.isEmpty())
            return;

        removeDuplicates(pendingNetworks);

        for (int i = 0; i < pendingNetworks.size(); i++) {
            String name = pendingNetworks.get(i);
            availableNetworks.add(name);
        }
        pendingNetworks.clear();
    }

    /**
     * Asks only the adapter of the session network; a network name with no adapter, including
     * "fld" or an empty name, gives false.
     */
    public Boolean isLoaded() {
        if (finished) {
            return false;
        }

        String currentNetwork = selectNetwork();

        switch (currentNetwork) {
            case "vn":
                if (vungleAd != null)
                    return vungleAd.canShowInterstitial(activity, callback);
                break;
            case "admob":
                if (admobAd != null)
                    return admobAd.isInterstitialLoaded(activity, callback);
                break;
            case "is":
                if (ironSourceAd != null)
                    return ironSourceAd.isInterstitialReady(activity, callback);
                break;
            case "un":
                if (unityAd != null)
                    return unityAd.isInterstitialReady(activity, callback);
                break;
            case "al":
                if (appLovinAd != null)
                    return appLovinAd.isInterstitialReady(activity, callback);
                break;
            case "chsh":
                if (chartboostShowAd != null)
                    return chartboostShowAd.isInterstitialReady(activity, callback);
                break;
            case "ch":
                if (chartboostAd != null)
                    return chartboostAd.isInterstitialReady(activity, callback);
                break;
        }
        return false;
    }

    /**
     * The load runs again on the same activity given to the constructor.
     */
    @Override
    public void onRefresh() {
        // Clears the session choice, lists, time-out and adapters and loads again. finished is
        // reset and the callback given back so the callback can fire again.
        handler.removeCallbacksAndMessages(null);
        // Cleared before startLoading so the new chain's first load and selectNetwork start from
        // an empty choice.
        selectedNetwork = "";
        finished = false;
        callback = appCallback;
        availableNetworks.clear();
        pendingNetworks.clear();
        admobAd = null;
        unityAd = null;
        chartboostAd = null;
        chartboostShowAd = null;
        ironSourceAd = null;
        vungleAd = null;
        appLovinAd = null;
        startLoading(activity);
    }

    public void show() {
        // After the time-out or a failed chain nothing is shown until onRefresh.
        if (finished) {
            return;
        }

        PreferenceStore mPreferenceStore = PreferenceStore.getInstance(activity);
        // Frequency cap. When the capping window has elapsed since the last window start, a
        // new window starts now with count 0.
        if ((Clock.now() - mPreferenceStore.getLastInterstitialShow()) >= SdkConfig.getInstance().getInterstitialFrequencyCapping()) {
            mPreferenceStore.setLastInterstitialShow(Clock.now());
            mPreferenceStore.setLastInterstitialShowCount(0);
            Logger.log("Interstitial", "reset time");
        }
        // Blocks while inside the window once the count has reached the capping count. E.g. with
        // a window of 60000 and a count of 3: at 10000 after the start with count 3 the call returns,
        // and at 70000 the window resets. The count is read here but not raised.
        if (mPreferenceStore.getLastInterstitialShow() != 0L && (Clock.now() - mPreferenceStore.getLastInterstitialShow()) < SdkConfig.getInstance().getInterstitialFrequencyCapping() && mPreferenceStore.getLastInterstitialShowCount() >= SdkConfig.getInstance().getInterstitialFrequencyCappingCount()) {
            Logger.log("Interstitial", "limit time");
            return;
        }

        // Restarted so that latency for a load triggered while showing counts from this call.
        lastRequestTime = Clock.now();
        // If no network is ready, this returns an empty name, no case matches, and no callback is
        // made.
        String currentNetwork = selectNetwork();
        switch (currentNetwork) {
            case "vn":
                if (vungleAd != null)
                    vungleAd.showInterstitial(activity, callback);
                break;
            case "admob":
                if (admobAd != null)
                    admobAd.showInterstitial(activity, callback);
                break;
            case "is":
                if (ironSourceAd != null)
                    ironSourceAd.showInterstitial(callback);
                break;
            case "un":
                if (unityAd != null)
                    unityAd.showInterstitial(activity, callback);
                break;
            case "al":
                if (appLovinAd != null)
                    appLovinAd.showInterstitial(activity, callback);
                break;
            case "chsh":
                if (chartboostShowAd != null)
                    chartboostShowAd.tryShowInterstitial(activity, callback);
                break;
            case "ch":
                if (chartboostAd != null)
                    chartboostAd.showInterstitial(activity, callback);
                break;
        }
    }
}
