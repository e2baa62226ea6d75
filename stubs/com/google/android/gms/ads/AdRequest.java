// Stand-in for AdRequest of the legacy API (version 19 and before) of Google Mobile Ads (com.google.android.gms:play-services-ads),
// which no registry serves: a request carries nothing, as no ad server receives it.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    /** The code a load without an ad unit id (or, for a banner, without a size) fails with. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
