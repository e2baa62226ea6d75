// Stand-in for Vungle of Vungle's SDK (com.vungle:publisher-sdk-android, version 6), which no registry serves: init with an app id, loads of placement ids, and plays that show a full-screen
// placeholder once per load. With no server to say which placements are rewarded, an ad watched to the end rewards.
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

import standin.AdPlaceholder;

public final class Vungle {
    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    /** The context given to init, once init has succeeded. */
    static Context context;
    /** Placements loaded and not yet played. */
    static final Set<String> loaded = new HashSet<>();

    private Vungle() {
    }

    /** Reports on the main thread: onSuccess, or onError without an app id. */
    public static void init(final String appId, final Context context, final InitCallback callback) {
        AdPlaceholder.post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.onError(new VungleException("No app id"));
            } else {
                Vungle.context = context;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return context != null;
    }

    private static Consent consent;

    /** No ads here are personalised, so the user's consent is only kept. */
    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }

    public static Consent getConsentStatus() {
        return consent;
    }

    /** Reports on the main thread: onAdLoad, or onError before init or without a placement id. */
    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        AdPlaceholder.post(() -> {
            if (!isInitialized() || placementId == null || placementId.isEmpty()) {
                callback.onError(placementId, new VungleException(isInitialized() ? "No placement id" : "Vungle is not initialized"));
            } else {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /** Plays a loaded ad: onAdStart and onAdViewed, then on close onAdRewarded (if watched to the end) and onAdEnd. */
    public static void playAd(final String placementId, AdConfig settings, final PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            AdPlaceholder.post(() -> callback.onError(placementId, new VungleException("No ad loaded for " + placementId)));
            return;
        }
        AdPlaceholder.show(context, "Vungle", toTheEnd -> {
            if (toTheEnd) {
                callback.onAdRewarded(placementId);
            }
            callback.onAdEnd(placementId, toTheEnd, false);
            callback.onAdEnd(placementId);
        });
        callback.onAdStart(placementId);
        callback.onAdViewed(placementId);
    }
}
