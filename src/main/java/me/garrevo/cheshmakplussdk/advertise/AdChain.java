/*
 * Loads one ad slot by walking a list of network names: onRefresh resets the state, draws the list
 * with drawOrder, arms the main-thread time-out and asks loadNetworkAt for the first entry. Each
 * network reports through an AdEventListener; a failure moves to the next entry and a load ends
 * the walk. giveUp ends it when the list runs out or the time-out fires. The flags loaded and
 * failed are shared by the listener, the time-out and giveUp, so whichever comes first settles the
 * round and later reports are dropped. Subclasses supply the order, the time-out and the
 * per-network load.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.content.Context;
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
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.utils.ClassChecker;
import me.garrevo.cheshmakplussdk.eventlib.EventTracker;
import me.garrevo.cheshmakplussdk.eventlib.core.config.AppConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loading of a banner, medium rectangle or native banner: the networks of the settings' order
 * in turn, each entry drawn once against its odds "p" (a miss puts it after the drawn ones), the
 * next one on a failure, until one loads or the time-out passes. Then the ad is failed: late loads
 * are not shown. Starts again when new settings arrive.
 */
abstract class AdChain implements RefreshListener {
    private final String adType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    BannerCallback callback;
    private ArrayList<String> networks = new ArrayList<>();
    /**
     * Index of the entry now loading; each listener compares its own index against it to learn
     * whether it was passed over.
     */
    private int current;
    private boolean started;
    private boolean loaded;
    private boolean failed;
    /**
     * Start of the current network's attempt, reset on each failure, so each latency event's "lt"
     * covers one network only.
     */
    private long requestTime;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            giveUp();
        }
    };

    /**
     * @param adType "bn", "mr" or "nb", as the settings' types and the events name them
     */
    AdChain(Context context, String adType) {
        this.adType = adType;
        PreferenceStore.getInstance(context);
        RefreshAds.addRefreshCallback(this);
    }

    /**
     * The settings' order, a JSON array of {"name", "p"}.
     */
    abstract String getOrder();

    abstract long getTimeout();

    abstract void loadNetwork(String name, AdEventListener listener);

    void onNetworkLoaded(String provider) {
    }

    boolean isFailed() {
        return failed;
    }

    /**
     * Starts once the settings are there; without them onRefresh starts it.
     */
    void start() {
        // started is set only by onRefresh, so with no settings yet this does nothing and the
        // refresh that brings them starts the chain; once started, later calls, as on a view's
        // reattach, do nothing.
        if (!started && AppConfigManager.getInstance().getConfig() != null)
            onRefresh();
    }

    @Override
    public void onRefresh() {
        started = true;
        loaded = false;
        failed = false;
        // A new round cancels the old round's pending time-out, and clearing loaded and failed
        // lets this round report again.
        handler.removeCallbacks(timeout);
        networks = drawOrder(getOrder());
        requestTime = Clock.now();
        // An empty or unreadable order fails the ad at once, with no time-out armed.
        if (networks.isEmpty()) {
            giveUp();
            return;
        }
        // Armed before the first load, so a load or failure reported within loadNetwork's own call
        // can already cancel it.
        handler.postDelayed(timeout, getTimeout());
        loadNetworkAt(0);
    }

    static ArrayList<String> drawOrder(String order) {
        // Linked sets keep first-seen order and drop repeated names; a name in both sets keeps its
        // drawn place.
        LinkedHashSet<String> drawn = new LinkedHashSet<>();
        LinkedHashSet<String> parked = new LinkedHashSet<>();
        try {
            JSONArray array = new JSONArray(order);
            // Example: [{"name":"admob","p":0.3},{"name":"un"}] with a draw of 0.5 for admob parks
            // admob; un's "p" defaults to 1, and if its draw is within that the result is [un,
            // admob].
            for (int i = 0; i < array.length(); i++) {
                JSONObject network = array.getJSONObject(i);
                (RandomUtil.randomDouble() <= network.optDouble("p", 1) ? drawn : parked).add(network.optString("name", ""));
            }
        } catch (JSONException e) {
            // Entries read before the bad one stay in the result; an order that cannot be parsed
            // at all gives an empty list.
            Logger.error("AdChain", "no order: " + order);
        }
        drawn.addAll(parked);
        return new ArrayList<>(drawn);
    }

    private void loadNetworkAt(final int index) {
        current = index;
        loadNetwork(networks.get(index), new AdEventListener() {
            private boolean isCurrent() {
                // Drops reports from a network already passed over and every report once the round
                // is settled.
                return index == current && !loaded && !failed;
            }

            @Override
            public void onAdLoaded(String provider, @Nullable JSONObject json) {
                if (!isCurrent())
                    return;
                loaded = true;
                handler.removeCallbacks(timeout);
                EventTracker.getInstance().track(EventTracker.EventType.latency.getCode(), provider, adType,
                        EventTracker.getInstance().param("lt", Clock.now() - requestTime),
                        EventTracker.getInstance().param("sc", true));
                onNetworkLoaded(provider);
            }

            @Override
            public void onAdFailed(String provider, String error) {
                if (!isCurrent())
                    return;
                EventTracker.getInstance().track(EventTracker.EventType.latency.getCode(), provider, adType,
                        EventTracker.getInstance().param("lt", Clock.now() - requestTime),
                        EventTracker.getInstance().param("sc", false),
                        EventTracker.getInstance().param("msg", error));
                requestTime = Clock.now();
                // A failure reported synchronously comes back here within the same call, so
                // several names may be tried before loadNetwork returns.
                if (index + 1 < networks.size())
                    loadNetworkAt(index + 1);
                else
                    giveUp();
            }

            @Override
            public void onAdShown(String provider) {
                EventTracker.getInstance().track(EventTracker.EventType.Show.getCode(), provider, adType);
            }

            @Override
            public void onAdClicked(String provider, @Nullable JSONObject json) {
                EventTracker.getInstance().track(EventTracker.EventType.Click.getCode(), provider, adType);
            }
        });
    }

    private void giveUp() {
        // The time-out and the last failure can both reach here; the guard lets only the first
        // tell the callback, and neither after a load.
        if (loaded || failed)
            return;
        failed = true;
        handler.removeCallbacks(timeout);
        if (callback != null)
            callback.onAdFailedToLoad();
    }

    /** For the types only AdMob serves ("mr", "nb"): other names fail, as AdMob does without its SDK. */
    abstract static class AdMobOnly extends AdChain {
        /**
         * Null when the AdMob SDK's class is absent; loadNetwork then reports "dependency not
         * found".
         */
        private final AdMobManager admob = ClassChecker.isClassPresent("com.google.android.gms.ads.MobileAds") ? new AdMobManager() : null;

        AdMobOnly(Context context, String adType) {
            super(context, adType);
        }

        abstract void loadAdMob(AdMobManager admob, AdEventListener listener);

        @Override
        void loadNetwork(String name, AdEventListener listener) {
            if (!"admob".equals(name))
                listener.onAdFailed(name, "the network name is not available");
            else if (admob == null)
                listener.onAdFailed(name, "dependency not found");
            else
                loadAdMob(admob, listener);
        }
    }
}
