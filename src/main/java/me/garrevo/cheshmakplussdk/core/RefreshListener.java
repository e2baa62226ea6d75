package me.garrevo.cheshmakplussdk.core;

/**
 * An ad that waits for the settings: onRefresh runs on the main thread when they arrive.
 */
public interface RefreshListener {
    void onRefresh();
}
