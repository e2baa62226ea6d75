// Stand-in for AdRequest of the legacy API (version 19 and before) of Google Mobile Ads (com.google.android.gms:play-services-ads),
// which no registry serves: a request carries only its network extras (no ad server receives it); the last one built
// stays in `last` for a run to read.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    /** The code a load without an ad unit id (or, for a banner, without a size) fails with. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static AdRequest last;
    private final Bundle networkExtras;

    private AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** The extras added for the adapter (one adapter here), or null. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras;
    }

    public static final class Builder {
        private Bundle networkExtras;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras = networkExtras;
            return this;
        }

        public AdRequest build() {
            return last = new AdRequest(networkExtras);
        }
    }
}
