/*
 * Checks how messages sent to the handler's messenger are routed. A registration intent lands in
 * zzai. A receive intent whose "In-Reply-To" extra matches a key in awaitingReplies goes to that
 * key's queue. Any other receive intent is broadcast with the application's package set. Neither a
 * string object nor an empty message adds anything to zzai or to the broadcasts.
 */
package com.google.android.gms.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzfTest {

    @Test
    public void deliversQueuesBroadcastsAndDrops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GoogleCloudMessaging gcm = new GoogleCloudMessaging(app);
        LinkedBlockingQueue<Intent> awaited = new LinkedBlockingQueue<>();
        // "m1" is registered before sending, so the reply tagged "m1" is expected in this queue
        // and not among the broadcasts.
        gcm.awaitingReplies.put("m1", awaited);

        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        Intent other = new Intent("com.google.android.c2dm.intent.RECEIVE");
        Intent reply = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("In-Reply-To", "m1");
        gcm.messenger.send(Message.obtain(null, 0, registration));
        gcm.messenger.send(Message.obtain(null, 0, other));
        gcm.messenger.send(Message.obtain(null, 0, reply));
        gcm.messenger.send(Message.obtain(null, 0, "not an intent"));
        gcm.messenger.send(Message.obtain());
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(registration, gcm.zzai.poll());
        assertTrue(gcm.zzai.isEmpty());
        assertSame(reply, awaited.poll());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertSame(other, sent.get(0));
        // assertSame shows that the broadcast is the very intent object that was sent, so its
        // package can be read from "other" itself.
        assertEquals(app.getPackageName(), other.getPackage());
    }
}
