// Stand-in for AdMobAdapter of the legacy API (version 19 and before) of Google Mobile Ads (com.google.android.gms:play-services-ads),
// which no registry serves: the key that request extras (such as "npa") are filed under.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
