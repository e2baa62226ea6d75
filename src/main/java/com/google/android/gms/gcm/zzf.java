package com.google.android.gms.gcm;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Handles delivery of intents passed to it as messages.
 */
final class zzf extends com.google.android.gms.internal.gcm.zzj {
    /**
     * The {@code GoogleCloudMessaging} instance this handler delivers for.
     */
    private final GoogleCloudMessaging messaging;
    
    /**
     * Creates a new handler.
     */
    zzf(GoogleCloudMessaging messaging, Looper looper) {
        super(looper);
        this.messaging = messaging;
    }
    
    /**
     * Queues registration intents and broadcasts all other intents to this package.
     */
    @Override
    public final void handleMessage(Message message) {
        if (message == null || !(message.obj instanceof Intent)) {
            Log.w("GCM", "Dropping invalid message");
            return;
        }

        Intent intent = (Intent)message.obj;

        String action = intent.getAction();
        
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            messaging.zzai.add(intent);
        } else {
            // When access$6100 returns true the intent is not rebroadcast; only intents it returns
            // false for reach the package broadcast below.
            if (GoogleCloudMessaging.access$6100(messaging, intent)) {
                return;
            }

            // Setting the package limits delivery to receivers in the package that zzl reports,
            // not every app listening for the action.
            intent.setPackage(messaging.zzl.getPackageName());
            messaging.zzl.sendBroadcast(intent);
        }
    }
}
