/*
 * Sends the handler's messenger three messages: a registration intent, a receive intent and a
 * plain string. It then drains the main looper and prints the three places a message can end up.
 * Those are the intents held in zzai, the broadcasts the application sent together with their
 * target package, and the log lines under the tag "GCM".
 */
package com.google.android.gms.gcm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Start command of the messaging handler (README): hands it three messages and prints where each went. */
@RunWith(RobolectricTestRunner.class)
public class GcmStart {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GoogleCloudMessaging gcm = new GoogleCloudMessaging(app);
        gcm.messenger.send(Message.obtain(null, 0, new Intent("com.google.android.c2dm.intent.REGISTRATION")));
        gcm.messenger.send(Message.obtain(null, 0, new Intent("com.google.android.c2dm.intent.RECEIVE")));
        gcm.messenger.send(Message.obtain(null, 0, "not an intent"));
        // The sends are only handled once the main looper is idled here. Reading zzai, the
        // broadcasts or the log before this line would show nothing.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i : gcm.zzai) System.out.println("queued:    " + i.getAction());
        for (Intent i : shadowOf(app).getBroadcastIntents())
            System.out.println("broadcast: " + i.getAction() + " to package " + i.getPackage());
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("GCM")) System.out.println("dropped:   " + l.msg);
    }
}
