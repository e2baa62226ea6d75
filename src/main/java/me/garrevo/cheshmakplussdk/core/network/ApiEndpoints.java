package me.garrevo.cheshmakplussdk.core.network;

import me.garrevo.cheshmakplussdk.advertise.AdEndpoints;

/**
 * The settings request: the one request ApiRequest sends before the app is initiated. Settable,
 * like AdEndpoints.baseUrl.
 */
public class ApiEndpoints {
    public static String loginSignUp = AdEndpoints.baseUrl + "app/login";
}
