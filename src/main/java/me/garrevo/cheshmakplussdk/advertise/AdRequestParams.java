package me.garrevo.cheshmakplussdk.advertise;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of an own-ad request: the ad type ("bn" or "in") and the app's package.
 */
class AdRequestParams {

    static String forBanner(Context context) {
        return build(context, "bn");
    }

    static String forInterstitial(Context context) {
        return build(context, "in");
    }

    private static String build(Context context, String type) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("packageName", context.getPackageName());
        } catch (JSONException ignored) {
        }
        return params.toString();
    }
}
