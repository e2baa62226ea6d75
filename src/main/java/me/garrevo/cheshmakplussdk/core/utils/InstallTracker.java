package me.garrevo.cheshmakplussdk.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

public class InstallTracker {

    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * When the app was first installed, in milliseconds; 0 if the package can't be found.
     */
    public static long getFirstInstalledTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
