package me.garrevo.cheshmakplussdk.core.log;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.network.ApiRequest;

public class EventLogger {

    public enum LogLevel {
        DEBUG("debug"),
        VERBOSE("verbose"),
        WARN("warn"),
        ERROR("error");

        private final String label;

        LogLevel(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Build a Pair for usage in send(level, message, data) method.
     *
     * @param key   key of the pair; "ExceptionMessage" and "ExceptionStackTrace" turn a Throwable value into text
     * @param value Value of key
     * @return Pair of (K, V)
     */
    public static Pair<Object, Object> buildPair(Object key, Object value) {
        // key must not be null, because equals is called on it. A Throwable under any other key is
        // kept as it is.
        if (key.equals("ExceptionMessage") && value instanceof Throwable) {
            // getMessage can return null, so the pair may carry a null value.
            value = ((Throwable) value).getMessage();
        }
        if (key.equals("ExceptionStackTrace") && value instanceof Throwable) {
            value = Log.getStackTraceString((Throwable) value);
        }
        return new Pair<>(key, value);
    }

    /**
     * Sends a log entry {"level", "message", "data"} to the log server of the settings ("lg":
     * "u"), when they enable logging ("e") and the level is at or above theirs ("l"; levels
     * in the order of LogLevel; an unknown one lets all through).
     *
     * @param level   level of log
     * @param message Description of log
     * @param data    Optional, You can use buildPair helper to transforming your data
     */
    @SafeVarargs
    public static void send(LogLevel level, String message, @Nullable Pair<Object, Object>... data) {
        // Until the preference store exists the call returns at once, so anything logged during
        // setup is dropped without notice.
        if (PreferenceStore.getExistingInstance() == null) {
            return;
        }

        if (!SdkConfig.getInstance().isLogEnabled() || SdkConfig.getInstance().getPlusLogServerAddress().isEmpty()) {
            return;
        }
        String minimum = PreferenceStore.getExistingInstance().getLogLevel();
        for (LogLevel each : LogLevel.values()) {
            if (each.toString().equals(minimum) && level.ordinal() < each.ordinal()) {
                return;
            }
        }
        JSONObject entry = new JSONObject();
        try {
            entry.put("level", level.toString());
            entry.put("message", message);
            JSONObject fields = new JSONObject();
            if (data != null) {
                for (Pair<Object, Object> pair : data) {
                    fields.put(String.valueOf(pair.first), pair.second == null ? JSONObject.NULL : pair.second);
                }
            }
            entry.put("data", fields);
        } catch (JSONException e) {
            return;
        }
        new ApiRequest(SdkConfig.getInstance().getPlusLogServerAddress(), 0, entry.toString(), null, "log").execute();
    }
}
