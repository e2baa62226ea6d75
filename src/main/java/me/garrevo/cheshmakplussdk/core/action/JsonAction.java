package me.garrevo.cheshmakplussdk.core.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.core.log.Logger;

/**
 * Carries out what an ad page asks for: {"package": "..."} opens that app, or its store page when
 * it is not installed; {"url": "..."} opens the link.
 */
public class JsonAction {

    public JsonAction(JSONObject action, Context context) {
        String packageName = action.optString("package", "");
        String url = action.optString("url", "");
        Intent intent = null;
        if (!packageName.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null)
                url = "market://details?id=" + packageName;
        }
        if (intent == null && !url.isEmpty())
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent == null) {
            Logger.error("JsonAction", "nothing to do: " + action);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("JsonAction", "no app for " + intent, e);
        }
    }
}
