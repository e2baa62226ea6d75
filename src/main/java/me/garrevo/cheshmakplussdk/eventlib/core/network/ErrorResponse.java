package me.garrevo.cheshmakplussdk.eventlib.core.network;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.eventlib.core.utils.ArrayUtils;

/**
 * An error reply of the event server: {"errors": [code, ...]} (codes in ErrorCodes).
 */
public class ErrorResponse {

    private final List<Object> errors;

    public ErrorResponse(String body) throws JSONException {
        errors = ArrayUtils.toList(new JSONObject(body).optJSONArray("errors"));
    }

    public List<Object> getErrors() {
        return errors;
    }
}
