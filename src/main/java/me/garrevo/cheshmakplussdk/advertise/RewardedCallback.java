package me.garrevo.cheshmakplussdk.advertise;

/**
 * What the app hears of a GarrevoRewardedAd; onRewarded comes when a video was watched to the end.
 */
public interface RewardedCallback {
    void onRewarded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad();
}
