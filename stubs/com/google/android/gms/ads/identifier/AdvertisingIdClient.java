// Stand-in for AdvertisingIdClient of Google Play services (com.google.android.gms:play-services-ads-identifier),
// which no registry serves: the project only checks that the class is there.
package com.google.android.gms.ads.identifier;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }
}
