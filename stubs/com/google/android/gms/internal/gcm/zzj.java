// Stand-in for the base handler of Google's messaging library (com.google.android.gms:play-services-gcm),
// which no registry serves: a plain Handler on the given Looper.
package com.google.android.gms.internal.gcm;

import android.os.Handler;
import android.os.Looper;

public class zzj extends Handler {
    public zzj(Looper looper) {
        super(looper);
    }
}
