/*
 * Static device helpers: the app's version code, a random UUID, and a cached flag telling whether
 * the data partition has at least 1 MB free. updateInternalMemoryState refreshes the public
 * enoughInternalMemory field, which reads true until the first check.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.util.UUID;

import me.garrevo.cheshmakplussdk.core.log.Logger;

public class DeviceUtils {

    public static boolean enoughInternalMemory = true;

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // The version code stays 0 when the package manager cannot find the app's own package.
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    @SuppressWarnings("deprecation")
    private static long getAvailableInternalMemoryKb() {
        long sizeInByte;
        long availableInByte;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // API 18 added the long-returning StatFs getters. Older releases use the int versions.
            if (Build.VERSION.SDK_INT >= 18) {
                sizeInByte = stat.getBlockSizeLong();
                availableInByte = stat.getAvailableBlocksLong();
            } else {
                sizeInByte = stat.getBlockSize();
                availableInByte = stat.getAvailableBlocks();
            }
            // Free bytes are block size times available blocks, converted to KB. Example:
            // 4096-byte blocks × 500 free = 2,048,000 bytes = 2000 KB.
            return ((availableInByte * sizeInByte) / (1024));
        } catch (Exception ignored) {
            // On failure this returns 1024 KB, which equals the 1 MB limit and so counts as enough
            // memory.
            return 1024;
        }
    }

    public static boolean canInitiate(Context context) {
        return true;
    }

    public static String generateUuid(Context context) {
        // The Context is not used. Each call returns a new random UUID, so the result differs on
        // every call.
        return UUID.randomUUID().toString();
    }

    public static void updateInternalMemoryState() {
        try {
            enoughInternalMemory = (getAvailableInternalMemoryKb()) >= (1024); // 1 MB

            Logger.log("getAvailableInternalMemorySize", String.valueOf(enoughInternalMemory));
        } catch (Exception ignored) {
        }
    }
}
