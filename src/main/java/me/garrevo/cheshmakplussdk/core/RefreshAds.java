package me.garrevo.cheshmakplussdk.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered ads that new settings have been applied.
 */
public class RefreshAds {

    private static final List<RefreshListener> listeners = new ArrayList<>();

    public static synchronized void addRefreshCallback(RefreshListener listener) {
        listeners.add(listener);
    }

    /**
     * Calls onRefresh on every registered ad; called on the main thread after the settings are
     * applied.
     */
    public static void refresh() {
        List<RefreshListener> registered;
        synchronized (RefreshAds.class) {
            registered = new ArrayList<>(listeners);
        }
        for (RefreshListener listener : registered)
            listener.onRefresh();
    }
}
