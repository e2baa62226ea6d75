// Stand-in for InitCallback of Vungle's SDK (com.vungle:publisher-sdk-android, version 6), which no registry serves.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
