/*
 * Follows the app's activity lifecycle to keep the currently started activity and to tell
 * listeners when the app moves between foreground and background. Constructing it registers it
 * with the Application and makes it the static instance returned by getInstance, and other classes
 * read currentActivity through that instance. Start and stop events run a process-importance
 * check. When the answer differs from the stored inBackground flag, they flip the flag and notify
 * each ForegroundListener once. Each lifecycle event is then forwarded to the callbacks added
 * through registerCallbacks.
 */
package me.garrevo.cheshmakplussdk.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.log.Logger;

@SuppressLint("NewApi")
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Set by the constructor and replaced by any later construction; getInstance returns null
     * before the first one.
     */
    private static ForegroundTracker instance;
    /**
     * Starts true, so the first start that finds the app in the foreground fires
     * onEnterForeground.
     */
    private boolean inBackground;
    /**
     * Copy-on-write, so iterating while notifying doesn't fail if the list changes at the same
     * time.
     */
    private CopyOnWriteArrayList<ForegroundListener> foregroundListeners;
    /**
     * Holds the last activity to reach onStart; it becomes null after that same activity stops,
     * until another one starts.
     */
    public Activity currentActivity;
    /**
     * Callbacks are forwarded to in the order added, and null entries are skipped.
     */
    private ArrayList<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();

    public ForegroundTracker(Application application) {
        inBackground = true;
        foregroundListeners = new CopyOnWriteArrayList<>();
        instance = this;
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ForegroundTracker getInstance() {
        return instance;
    }

    /**
     * Collects the package names of every process with foreground importance, merged through a set
     * so duplicates appear once.
     */
    private String[] getForegroundPackages(ActivityManager manager) {
        Set<String> foregroundPackageList = new HashSet<>();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    foregroundPackageList.addAll(Arrays.asList(processInfo.pkgList));
                }
            }
        }
        return foregroundPackageList.toArray(new String[foregroundPackageList.size()]);
    }

    private boolean isAppInBackground() {
        ActivityManager activityManager = (ActivityManager) GarrevoPlus.applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        String[] foregroundPackages = null;
        // With no ActivityManager the array stays null, so the app counts as being in the
        // background.
        if (activityManager == null) {
        } else if (Build.VERSION.SDK_INT <= 19) {
            // On these versions the app is always treated as being in the foreground
            return false;
        } else {
            foregroundPackages = getForegroundPackages(activityManager);
        }
        // Only the first entry of the array is compared with the app's package; an empty or null
        // result means background.
        if (foregroundPackages == null || foregroundPackages.length == 0 ||
                !foregroundPackages[0].equals(GarrevoPlus.applicationContext.getPackageName())) {
            return true;
        }
        return false;
    }

    public void registerCallbacks(Application.ActivityLifecycleCallbacks callback) {
        callbacks.add(callback);
    }

    public boolean isInBackground() {
        return isAppInBackground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i) != null)
                callbacks.get(i).onActivityCreated(activity, bundle);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i) != null)
                callbacks.get(i).onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i) != null)
                callbacks.get(i).onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i) != null)
                callbacks.get(i).onActivityResumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i) != null)
                callbacks.get(i).onActivitySaveInstanceState(activity, bundle);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        try {
            // Fires only on the switch from background to foreground, so starting a second
            // activity while already in the foreground notifies nobody. Listener exceptions are
            // swallowed, so one listener can't stop the rest.
            if (!isAppInBackground() && inBackground) {
                inBackground = false;
                Logger.info("CheckForeground", "switch to foreground");
                for (ForegroundListener listener : foregroundListeners) {
                    try {
                        listener.onEnterForeground();
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Forwarding comes after the foreground check, so registered callbacks run once the flag
        // is updated.
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i) != null)
                callbacks.get(i).onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Cleared before the check so a stopped activity is never reported as current; if the next
        // activity has already started, it is kept.
        if (currentActivity != null && currentActivity == activity) {
            currentActivity = null;
        }
        // Fires onEnterBackground only once per switch, mirroring the foreground case.
        if (isAppInBackground() && !inBackground) {
            inBackground = true;
            Logger.info("CheckForeground", "switch to background");
            for (ForegroundListener listener : foregroundListeners) {
                try {
                    listener.onEnterBackground();
                } catch (Exception ignored) {
                }
            }
        }
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i) != null)
                callbacks.get(i).onActivityStopped(activity);
        }
    }

    public interface ForegroundListener {
        void onEnterForeground();

        void onEnterBackground();
    }
}
