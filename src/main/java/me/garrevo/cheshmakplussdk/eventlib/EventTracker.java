package me.garrevo.cheshmakplussdk.eventlib;

import android.content.Context;
import android.util.Pair;

import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.eventlib.core.db.EventDatabase;
import me.garrevo.cheshmakplussdk.eventlib.core.network.Endpoints;
import me.garrevo.cheshmakplussdk.eventlib.core.task.EventSendTask;
import me.garrevo.cheshmakplussdk.eventlib.core.utils.EventJsonUtils;

/**
 * Records ad events: each one is stored in EventDatabase, then EventSendTask decides whether the
 * stored events go to the server now.
 */
public class EventTracker {

    public enum EventType {
        Show("show"),
        latency("latency"),
        Click("click");

        private final String code;

        EventType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    private static EventTracker instance;
    private final Context context;

    private EventTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The events go to baseUrl + "events/", unless Endpoints.sendEventUrl was set before.
     */
    public static void initialize(Context context, String baseUrl) {
        if (Endpoints.sendEventUrl == null)
            Endpoints.sendEventUrl = baseUrl + "events/";
        instance = new EventTracker(context);
    }

    /**
     * Null until initialize has run.
     */
    public static EventTracker getInstance() {
        return instance;
    }

    public Pair<String, Object> param(String key, Object value) {
        return new Pair<>(key, value);
    }

    /**
     * @param name     event name ("nm"), an EventType code or a page's own name
     * @param provider network code ("pv")
     * @param adType   "in", "rw" or "bn" ("tp")
     * @param params   the event's data ("d")
     */
    @SafeVarargs
    public final void track(String name, String provider, String adType, Pair<String, Object>... params) {
        store(EventJsonUtils.buildEventJsonFromPairs(name, provider, adType, params));
    }

    public void track(String name, String provider, String adType, JSONObject data) {
        store(EventJsonUtils.buildEventJson(name, provider, adType, data));
    }

    private void store(String json) {
        if (!EventDatabase.isInitialized())
            EventDatabase.init(context);
        EventDatabase.insert(json);
        new EventSendTask(context).execute();
    }
}
