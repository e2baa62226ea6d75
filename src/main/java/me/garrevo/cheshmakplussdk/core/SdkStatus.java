/*
 * Active only when background checks are enabled and the app is in background or no tracker exists
 * yet.
 */
package me.garrevo.cheshmakplussdk.core;

import me.garrevo.cheshmakplussdk.core.utils.ForegroundTracker;

public class SdkStatus {
    public static boolean isActive(){
        return SdkConfig.getInstance().isBackgroundCheckEnabled() && (ForegroundTracker.getInstance() == null || ForegroundTracker.getInstance().isInBackground());
    }
}
