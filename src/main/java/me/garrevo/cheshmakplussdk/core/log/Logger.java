/*
 * Thin static wrappers around android.util.Log. log, debug and debugException write at debug
 * level; info writes at info level; error, logError and logException write at error level. The
 * overloads that take an exception or throwable pass it on, so logcat also prints its stack trace.
 */
package me.garrevo.cheshmakplussdk.core.log;

import android.util.Log;

/**
 * The SDK's local log (logcat). Remote log entries go through EventLogger.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message, Exception exception) {
        Log.d(tag, message, exception);
    }

    public static void debugException(String tag, String message, Exception exception) {
        Log.d(tag, message, exception);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * This overload and logError accept any Throwable, not only an Exception.
     */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logException(String tag, String message, Exception exception) {
        Log.e(tag, message, exception);
    }
}
