package me.garrevo.cheshmakplussdk.advertise;

/**
 * Told when an ad page asks to be closed.
 */
interface AdCloseListener {
    void onAdClosed();
}
