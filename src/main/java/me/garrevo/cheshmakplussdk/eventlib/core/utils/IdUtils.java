/*
 * Produces random identifiers as the string form of a version 4 UUID.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.utils;

import java.util.UUID;

public class IdUtils {
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
