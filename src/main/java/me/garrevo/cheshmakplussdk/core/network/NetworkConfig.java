package me.garrevo.cheshmakplussdk.core.network;

import me.garrevo.cheshmakplussdk.core.PreferenceStore;

public class NetworkConfig {

    private static final NetworkConfig INSTANCE = new NetworkConfig();

    /**
     * A host outside the SDK's servers: ApiRequest sends it none of the SDK's headers.
     */
    private String proxyUrl = "proxy.adsdk.example";

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    /**
     * Connect and read time-out in milliseconds.
     */
    public int getTimeout() {
        return PreferenceStore.getExistingInstance().getRequestTimeout();
    }
}
