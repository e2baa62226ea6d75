// Stand-in for RewardItem of the legacy API (version 19 and before) of Google Mobile Ads (com.google.android.gms:play-services-ads),
// which no registry serves: the reward of a watched rewarded video (its type and amount are read by no
// caller).
package com.google.android.gms.ads.reward;

public final class RewardItem {
    RewardItem() {
    }
}
