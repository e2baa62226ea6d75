package me.garrevo.cheshmakplussdk.core;

public class Clock {
    /**
     * Wall-clock time in milliseconds.
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
