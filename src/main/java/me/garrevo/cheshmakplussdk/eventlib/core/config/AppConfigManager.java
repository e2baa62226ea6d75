package me.garrevo.cheshmakplussdk.eventlib.core.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.RefreshAds;
import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.network.ApiEndpoints;
import me.garrevo.cheshmakplussdk.core.network.ApiRequest;

/**
 * The remote settings: fetched at start with the login request, stored, applied and announced to
 * the waiting ads.
 */
public class AppConfigManager {

    private static final AppConfigManager INSTANCE = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The stored settings JSON, or null while none has arrived (or the SDK is not started).
     */
    public Object getConfig() {
        PreferenceStore store = PreferenceStore.getExistingInstance();
        return store == null ? null : store.getPlusConfig();
    }

    /**
     * Sends the login request. Its reply {"appKey", "deviceId", "settings"} initiates the app; the
     * settings are stored and applied on the main thread, then RefreshAds tells the ads. A failed
     * request leaves the stored settings as they were.
     */
    public void requestConfig(Context context) {
        JSONObject body = new JSONObject();
        try {
            body.put("packageName", context.getPackageName());
        } catch (JSONException ignored) {
        }
        ApiRequest request = new ApiRequest(ApiEndpoints.loginSignUp, 0, body.toString(), null, "loginSignUp");
        request.setListener(new ApiRequest.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    final JSONObject reply = new JSONObject(response);
                    final JSONObject settings = reply.getJSONObject("settings");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PreferenceStore store = PreferenceStore.getExistingInstance();
                            store.setAppKey(reply.optString("appKey", ""));
                            store.setDeviceId(reply.optString("deviceId", ""));
                            store.setInitiated(true);
                            store.setPlusConfig(settings.toString());
                            SdkConfig.getInstance().applyRemoteSettings();
                            RefreshAds.refresh();
                        }
                    });
                } catch (JSONException e) {
                    Logger.error("GarrevoPlus", "settings reply not readable", e);
                }
            }

            @Override
            public void onFailure(int code, String response) {
                Logger.error("GarrevoPlus", "settings request failed: " + code + " " + response);
            }

            @Override
            public void onException(Exception exception) {
                Logger.error("GarrevoPlus", "settings request failed", exception);
            }

            @Override
            public void onComplete() {
            }
        });
        request.execute();
    }
}
