// Stand-in for Google's GoogleCloudMessaging (com.google.android.gms:play-services-gcm), which no registry
// serves: only what the handler zzf reads, and a Messenger that hands the messages it receives to a zzf.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Messenger;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class GoogleCloudMessaging {
    /** Registration intents, queued by zzf. */
    final BlockingQueue<Intent> zzai = new LinkedBlockingQueue<>();
    /** The Context that zzf broadcasts with. */
    final Context zzl;
    /** Replies awaited by this object, by the id of the message they answer ("In-Reply-To"). */
    final Map<String, BlockingQueue<Intent>> awaitingReplies = new ConcurrentHashMap<>();
    /** Where messages for this object are sent; they are handled by a zzf on the main Looper. */
    public final Messenger messenger;

    public GoogleCloudMessaging(Context context) {
        zzl = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        messenger = new Messenger(new zzf(this, Looper.getMainLooper()));
    }

    /** Keeps the intent when it answers a message this object waits on; true when kept. */
    static boolean access$6100(GoogleCloudMessaging gcm, Intent intent) {
        String id = intent.getStringExtra("In-Reply-To");
        BlockingQueue<Intent> waiting = id == null ? null : gcm.awaitingReplies.remove(id);
        return waiting != null && waiting.offer(intent);
    }
}
