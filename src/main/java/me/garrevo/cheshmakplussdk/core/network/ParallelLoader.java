/*
 * load starts one task per non-empty entry of the array on AsyncTask's shared thread pool and
 * returns at once. Each task opens a connection, reads only the status code, logs it and
 * disconnects; it gives no ordering and no completion signal. Any failure is logged at debug level
 * and dropped.
 */
package me.garrevo.cheshmakplussdk.core.network;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

import me.garrevo.cheshmakplussdk.core.log.Logger;

/**
 * Calls the URLs an ad page names (tracking links), all at once, each with a plain GET whose
 * answer is dropped.
 */
public class ParallelLoader {

    private final JSONArray urls;

    public ParallelLoader(JSONArray urls) {
        this.urls = urls;
    }

    public void load() {
        for (int i = 0; i < urls.length(); i++) {
            // optString turns a missing or null entry into "", and empty entries are skipped
            // below.
            final String url = urls.optString(i, "");
            if (url.isEmpty())
                continue;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        // This value comes from PreferenceStore's requestTimeout (10000 ms by
                        // default), so PreferenceStore.getInstance must already have run.
                        connection.setConnectTimeout(NetworkConfig.getInstance().getTimeout());
                        connection.setReadTimeout(NetworkConfig.getInstance().getTimeout());
                        // getResponseCode sends the default GET request and waits for the status
                        // line; the response body is never read.
                        Logger.debug("ParallelLoader", url + " " + connection.getResponseCode());
                        connection.disconnect();
                    } catch (Exception e) {
                        Logger.debug("ParallelLoader", url, e);
                    }
                }
            });
        }
    }
}
