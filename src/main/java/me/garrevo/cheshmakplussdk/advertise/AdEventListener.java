package me.garrevo.cheshmakplussdk.advertise;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * What one network's load and show tell the ad that asked for it. The ad drives its fallback chain
 * and its events from these; each ad overrides the ones it needs.
 */
abstract class AdEventListener {

    void onAdLoaded(String provider, @Nullable JSONObject json) {
    }

    void onAdFailed(String provider, String error) {
    }

    void onAdShown(String provider) {
    }

    void onAdClicked(String provider, @Nullable JSONObject json) {
    }
}
