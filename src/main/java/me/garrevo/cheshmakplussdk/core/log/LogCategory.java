package me.garrevo.cheshmakplussdk.core.log;

/**
 * What a remote log entry is about; EventLogger.send gets its name as the message.
 */
public enum LogCategory {
    GENERAL,
    AD_NETWORK,
    ADVERTISE
}
