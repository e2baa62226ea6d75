// Stand-in for AppLovin's SDK, named as the project checks for it (com.applovin.sdk.AppLovinSdk). The project's code
// calls no AppLovin member, so this is the smallest API for an interstitial and a rewarded ad: an SDK key, loads of
// zone ids, and a show that opens a full-screen placeholder once per load.
package com.applovin.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import standin.AdPlaceholder;

public final class AppLovinSdk {
    /** The events of one zone's ad. */
    public interface AdListener {
        void adLoaded(String zoneId);

        void adLoadFailed(String zoneId, String error);

        void adDisplayed(String zoneId);

        void adHidden(String zoneId);

        /** Only for a rewarded ad watched to the end, before adHidden. */
        void userRewarded(String zoneId);
    }

    private final String sdkKey;
    /** The loaded zones not yet shown, with their listeners. */
    private final Map<String, AdListener> interstitials = new HashMap<>();
    private final Map<String, AdListener> rewarded = new HashMap<>();

    public AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    /** Reports on the main thread: adLoaded, or adLoadFailed without an SDK key or zone id. */
    public void loadInterstitial(String zoneId, AdListener listener) {
        load(zoneId, listener, interstitials);
    }

    public void loadRewarded(String zoneId, AdListener listener) {
        load(zoneId, listener, rewarded);
    }

    private void load(final String zoneId, final AdListener listener, final Map<String, AdListener> loaded) {
        AdPlaceholder.post(() -> {
            if (sdkKey == null || sdkKey.isEmpty() || zoneId == null || zoneId.isEmpty()) {
                listener.adLoadFailed(zoneId, sdkKey == null || sdkKey.isEmpty() ? "No SDK key" : "No zone id");
            } else {
                loaded.put(zoneId, listener);
                listener.adLoaded(zoneId);
            }
        });
    }

    public boolean isReady(String zoneId) {
        return interstitials.containsKey(zoneId) || rewarded.containsKey(zoneId);
    }

    /** Shows the zone's loaded ad: adDisplayed, then on close userRewarded (rewarded, watched to the end) and adHidden.
     * False when the zone has no ad loaded. */
    public boolean show(Activity activity, final String zoneId) {
        final boolean isRewarded = rewarded.containsKey(zoneId);
        final AdListener listener = isRewarded ? rewarded.remove(zoneId) : interstitials.remove(zoneId);
        if (listener == null) {
            return false;
        }
        AdPlaceholder.show(activity, "AppLovin", toTheEnd -> {
            if (isRewarded && toTheEnd) {
                listener.userRewarded(zoneId);
            }
            listener.adHidden(zoneId);
        });
        listener.adDisplayed(zoneId);
        return true;
    }
}
