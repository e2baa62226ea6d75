// Stand-in for RewardedVideoAd of the legacy API (version 19 and before) of Google Mobile Ads (com.google.android.gms:play-services-ads),
// which no registry serves: loads with an ad unit id and shows a full-screen placeholder once;
// watched to the end it rewards.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import standin.AdPlaceholder;

public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Reports to the listener on the main thread: loaded, or failed to load without an ad unit id. */
    public void loadAd(final String adUnitId, AdRequest adRequest) {
        AdPlaceholder.post(() -> {
            if (listener == null) {
                return;
            }
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (loaded) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded video once: opened and started, then on close completed and rewarded if watched to the end. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final RewardedVideoAdListener shown = listener;
        AdPlaceholder.show(context, "AdMob", toTheEnd -> {
            if (toTheEnd) {
                shown.onRewardedVideoCompleted();
                shown.onRewarded(new RewardItem());
            }
            shown.onRewardedVideoAdClosed();
        });
        shown.onRewardedVideoAdOpened();
        shown.onRewardedVideoStarted();
    }
}
