/*
 * Gives wall-clock time in milliseconds, or in whole seconds through now.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.utils;

public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * In seconds.
     */
    public static long now() {
        // Integer division drops the remainder, so 1,500 ms gives 1 s.
        return System.currentTimeMillis() / 1000;
    }
}
