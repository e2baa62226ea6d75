// Stand-in for LoadAdCallback of Vungle's SDK (com.vungle:publisher-sdk-android, version 6), which no registry serves.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
