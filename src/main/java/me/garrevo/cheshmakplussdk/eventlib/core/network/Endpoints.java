package me.garrevo.cheshmakplussdk.eventlib.core.network;

/**
 * Where event batches go; EventTracker.initialize sets it unless it was set before.
 */
public class Endpoints {
    public static String sendEventUrl;
}
