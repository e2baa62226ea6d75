package me.garrevo.cheshmakplussdk.eventlib.core.common;

/**
 * The first entry of "errors" in the server's reply to an event batch.
 */
public class ErrorCodes {
    /**
     * The server did not take the batch now: the events stay and go again.
     */
    public static final String SKIPPED_ERROR = "SKIPPED";
    /**
     * The batch holds events too old to count: they are dropped.
     */
    public static final String STALE_EVENTS_ERROR = "STALE_EVENTS";
    /**
     * The batch holds events the server can't read: they are dropped.
     */
    public static final String INVALID_EVENTS_ERROR = "INVALID_EVENTS";
}
