// Stand-in for the maker's host SDK (me.garrevo.android.sdk), which GarrevoPlus needs on the class
// path: only the version it declares, read by reflection (GarrevoPlus.with requires at least 91).
package me.garrevo.android.sdk.core;

public class Garrevo {
    public static int getGarrevoVersion() {
        return 91;
    }
}
