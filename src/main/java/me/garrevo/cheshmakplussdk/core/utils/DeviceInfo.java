/*
 * Reads device and app facts for the SDK: the app's version code, the network operator name, and
 * whether internal storage has at least 1024 KB free. checkInternalMemory stores that last answer
 * in the static hasFreeInternalMemory, which stays true until a check finds less space. On the
 * failures they catch, the readers fall back to 0, an empty string or 1024 KB.
 */
package me.garrevo.cheshmakplussdk.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import me.garrevo.cheshmakplussdk.core.log.EventLogger;
import me.garrevo.cheshmakplussdk.core.log.LogCategory;
import me.garrevo.cheshmakplussdk.core.log.Logger;

public class DeviceInfo {
    public static boolean hasFreeInternalMemory = true;

    /**
     * Returns 0 when the package can't be found.
     */
    public static int getVersionCode(Context context) {
        int result = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            result = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    // Free space of the internal data directory in kilobytes
    private static long getAvailableInternalMemory() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize;
            long availableBlocks;
            // API 18 added the long getters, and older versions use the int ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
            // Bytes divided by 1024 give KB: 1000 free blocks of 4096 bytes are 4,096,000 bytes,
            // or 4000 KB.
            return (availableBlocks * blockSize) / (1024);
        } catch (Exception e) {
            EventLogger.send(EventLogger.LogLevel.WARN, LogCategory.GENERAL.name(),
                    EventLogger.buildPair("ExceptionMessage", e),
                    EventLogger.buildPair("ExceptionStackTrace", e));
            // Assume enough space when the size can't be read
            return 1024L;
        }
    }

    public static String getNetworkOperatorName(Context context) {
        String result = "";
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, including one from a null service, leaves the empty string.
            result = manager.getNetworkOperatorName();
        } catch (Exception e) {
        }
        return result;
    }

    public static void checkInternalMemory() {
        try {
            long m = getAvailableInternalMemory();
            // The threshold is 1024 KB, so 4000 KB sets the flag true and 500 KB sets it false;
            // the 1024 fallback also counts as free.
            hasFreeInternalMemory = 1024 <= m;
            Logger.debug("getAvailableInternalMemorySize", String.valueOf(hasFreeInternalMemory));
        } catch (Exception e) {
        }
    }
}
