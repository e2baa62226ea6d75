/*
 * Reports whether a class can be loaded by name through Class.forName, turning any caught
 * exception into false; one method checks a fixed class name and the other checks the name passed
 * in.
 */
package me.garrevo.cheshmakplussdk.core.utils;

public class ClassChecker {
    public static boolean isGarrevoSdkPresent() {
        boolean check;
        try {
            Class.forName("me.garrevo.android.sdk.core.Garrevo");
            check = true;
        } catch (ClassNotFoundException e) {
            check = false;
        } catch (Exception ignored) {
            check = false;
        }
        return check;
    }

    public static boolean isClassPresent(String className) {
        boolean check;
        try {
            Class.forName(className);
            check = true;
        } catch (ClassNotFoundException e) {
            check = false;
        } catch (Exception ignored) {
            check = false;
        }
        return check;
    }
}
