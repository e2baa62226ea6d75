// Stand-in for UnityAds of Unity Ads 3 (com.unity3d.ads:unity-ads), which no registry serves. A game's placements are set up on Unity's dashboard, which is not here: they are
// the ones in `placements` (a run adds the placement ids its code uses) and any asked for with load. Once initialized
// with a game id, each is loaded and reported ready; a show opens a full-screen placeholder once per load.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import standin.AdPlaceholder;

public final class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR
    }

    /** The game's placements, as set up on the dashboard. */
    public static final Set<String> placements = new LinkedHashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;
    private static boolean initialized;

    private UnityAds() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Reports on the main thread: every placement ready, or an error without a game id. */
    public static void initialize(Activity activity, final String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        AdPlaceholder.post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                UnityAds.listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
                return;
            }
            initialized = true;
            for (String placementId : placements) {
                load(placementId);
            }
        });
    }

    /** Adds the placement to the game's and reports it ready on the main thread (once initialized). */
    public static void load(final String placementId) {
        placements.add(placementId);
        AdPlaceholder.post(() -> {
            if (initialized && ready.add(placementId)) {
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /** Starts a ready ad, then finishes it on close (COMPLETED if watched to the end, else SKIPPED); else an error. */
    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener shown = listener;
        if (!ready.remove(placementId)) {
            AdPlaceholder.post(() -> shown.onUnityAdsError(
                    initialized ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED, placementId + " is not ready"));
            return;
        }
        AdPlaceholder.show(activity, "Unity", toTheEnd -> shown.onUnityAdsFinish(placementId,
                toTheEnd ? FinishState.COMPLETED : FinishState.SKIPPED));
        shown.onUnityAdsStart(placementId);
    }
}
