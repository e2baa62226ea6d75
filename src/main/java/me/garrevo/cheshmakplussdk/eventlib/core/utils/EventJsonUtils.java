/*
 * Builds the compact JSON text stored for one event, and joins stored events into one JSON array
 * string. Both builders write the same short keys, each with a fresh IdUtils id and the current
 * time. They differ only in whether the data object is passed in or built from key/value pairs.
 * JSON errors are caught inside each method, so callers get a partial or empty result instead of
 * an exception.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.utils;

import android.util.Pair;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.eventlib.core.model.Event;

public class EventJsonUtils {

    public static Set<String> getEventIds(List<Event> packetEvents) {
        Set<String> ids = new HashSet<>();
        try {
            for (Event event : packetEvents) {
                // Ids become strings through concatenation, and duplicates collapse in the set. A
                // null list or null event ends the loop, keeping the ids gathered before it.
                ids.add(event.getId() + "");
            }
        } catch (Exception ignore) {
        }
        return ids;
    }

    /**
     * Keys are short: id, nm name, d data, t time in ms, pv provider, tp type. On a JSONException
     * the fields put before it are still returned.
     */
    public static String buildEventJson(String name, String provider, String adType, JSONObject d) {
        JSONObject event = new JSONObject();
        try {
            event.put("id", IdUtils.generateId());
            event.put("nm", name);
            event.put("d", d);
            event.put("t", TimeUtils.currentTimeMillis());
            event.put("pv", provider);
            event.put("tp", adType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return event.toString();
    }

    public static String buildEventJsonFromPairs(String name, String provider, String adType, Pair<String, Object>... pairs) {
        JSONObject event = new JSONObject();
        try {
            event.put("id", IdUtils.generateId());
            event.put("nm", name);
            // Calling with no pairs passes an empty array, not null, so d becomes an empty object.
            // Only an explicit null leaves d out.
            if (pairs != null)
                event.put("d", joinPairsToJson(pairs));
            event.put("t", TimeUtils.currentTimeMillis());

            event.put("pv", provider);
            event.put("tp", adType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return event.toString();
    }

    private static JSONObject joinPairsToJson(Pair<String, Object>... pairs) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Pair<String, Object> pair : pairs) {
                // A later pair with the same key overwrites an earlier one. A pair that fails
                // stops the loop, but pairs added before it are kept.
                jsonObject.put(pair.first, pair.second);
            }
        } catch (Exception e) {
            Logger.logError("DEBUG_GARREVO", "EventHelper:joinEvents", e);
        }
        return jsonObject;
    }

    public static String toJsonArrayString(List<Event> events) {
        // If any stored event's JSON fails to parse, the result stays the empty string, because
        // the whole array is dropped rather than just that event.
        String ee = "";
        try {
            JSONArray packetEvent = new JSONArray();

            if (events != null) {
                for (Event event : events) {
                    // Each stored event text is parsed back into an object, so the array holds
                    // nested objects rather than quoted strings.
                    packetEvent.put(new JSONObject(event.getJson()));
                }
            }

            ee = packetEvent.toString();
        } catch (Exception e) {
            Logger.logError("DEBUG_GARREVO", "EventHelper:joinEvents", e);
        }

        return ee;
    }
}
