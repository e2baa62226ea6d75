package me.garrevo.cheshmakplussdk.core;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered ads that new settings have been applied. Ads are held weakly, so an ad the
 * app has dropped is not kept alive by this list.
 */
public class RefreshAds {

    private static final List<WeakReference<RefreshListener>> listeners = new ArrayList<>();

    public static synchronized void addRefreshCallback(RefreshListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Calls onRefresh on every ad still alive; called on the main thread after the settings are
     * applied.
     */
    public static void refresh() {
        List<RefreshListener> alive = new ArrayList<>();
        synchronized (RefreshAds.class) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                RefreshListener listener = listeners.get(i).get();
                if (listener == null)
                    listeners.remove(i);
                else
                    alive.add(0, listener);
            }
        }
        for (RefreshListener listener : alive)
            listener.onRefresh();
    }
}
