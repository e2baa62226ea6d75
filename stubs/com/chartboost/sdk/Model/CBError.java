// Stand-in for CBError of Chartboost's SDK (version 7, with the static Chartboost API), which no registry serves: why an ad did not load.
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
        SESSION_NOT_STARTED, INVALID_LOCATION
    }
}
