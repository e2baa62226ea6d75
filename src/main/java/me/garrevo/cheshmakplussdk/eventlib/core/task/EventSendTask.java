/*
 * Decides on a background thread whether stored events should be uploaded. Then, on the main
 * thread, it either passes them to EventSender or, when initiation is still needed, starts the
 * remote device-id request. The sending flag in EventSettings keeps two tasks from running
 * together. doInBackground sets it, and each path where this task set it and does not reach
 * sendEvents clears it again.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.task;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.eventlib.core.common.EventSettings;
import me.garrevo.cheshmakplussdk.eventlib.core.db.EventDatabase;
import me.garrevo.cheshmakplussdk.eventlib.core.network.EventSender;
import me.garrevo.cheshmakplussdk.eventlib.core.remote.RemoteDeviceIdRequester;
import me.garrevo.cheshmakplussdk.eventlib.core.utils.DeviceUtils;
import me.garrevo.cheshmakplussdk.eventlib.core.utils.TimeUtils;

public class EventSendTask extends AsyncTask<Void, Void, Boolean> {

    WeakReference<Context> contextRef;

    public EventSendTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Context context = contextRef.get();
        if (context == null) {
            return false;
        }

        // Another task holds the flag. Returning false makes onPostExecute do nothing, so that
        // task's flag is left alone.
        if (EventSettings.getInstance().isSending()) {
            return false;
        }

        EventSettings.getInstance().setSending(true);

        try {

            if (!EventDatabase.isInitialized()) {
                EventDatabase.init(context);
            }

            // The code compares the stored last send time directly with epoch seconds, but divides
            // the send interval by 1000, so it treats the interval as milliseconds.
            long currentTimeStampInSecond = TimeUtils.currentTimeMillis() / 1000;
            long lastSendEventTimeInSecond = EventSettings.getInstance().getLastSendTime();
            long durationInSecond = currentTimeStampInSecond - lastSendEventTimeInSecond;
            Logger.log("DEBUG_GARREVO", "doInBackground: duration: " + durationInSecond + " interval->" + EventSettings.getInstance().getSendInterval() / 1000);
            // skip sending while the interval has not passed and too few events are stored
            if (durationInSecond < (EventSettings.getInstance().getSendInterval() / 1000) && (EventDatabase.getEventCount() < EventSettings.getInstance().getEventThreshold())) {
                // Example: last send 100 s ago, interval 300000 ms (300 s), and 5 stored events
                // against a threshold of 10, so the send is skipped. Either 300 s passing or 10
                // stored events would let it through.
                EventSettings.getInstance().setSending(false);
                return false;
            }

        } catch (Throwable th) {
            // Any failure, including database initialisation, releases the flag so a later task
            // can try again.
            EventSettings.getInstance().setSending(false);
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean isAllowedSend) {
        final Context context = contextRef.get();

        // Nothing can be sent without a Context, so the flag is released here.
        if (context == null) {
            EventSettings.getInstance().setSending(false);
            return;
        }

        try {
            if (isAllowedSend) {
                // There are three outcomes: upload now, take the device-id path when initiation is
                // still needed, or just release the flag.
                if (EventSettings.getInstance().canSendEvents()) {
                    if (!EventDatabase.isInitialized()) {
                        EventDatabase.init(context);
                    }
                    // This task leaves the sending flag set on this path.
                    EventSender.getInstance().sendEvents(context);
                } else if (EventSettings.getInstance().needsInitiate()) {
                    EventSettings.getInstance().setSending(false);

                    if (DeviceUtils.canInitiate(context)) {
                        Logger.log("DEBUG_GARREVO", "call initiate method !");
                    } else {
                        // Only the first run sends the broadcast. Later runs see the requested
                        // flag and only compare the time since that request.
                        if (EventSettings.getInstance().isRemoteRequested()) {
                            long diff = TimeUtils.now() - EventSettings.getInstance().getRemoteRequestTime();
                            if (diff > 2) {
                                Logger.log("DEBUG_GARREVO", "call initiate method !after 10 second!");
                            }
                        } else {
                            Logger.log("DEBUG_GARREVO", "broadCast is Sent");
                            new RemoteDeviceIdRequester(context).requestDeviceId();
                        }
                    }
                } else {
                    EventSettings.getInstance().setSending(false);
                }
            }
        } catch (Throwable th) {
            // Errors are logged and swallowed here because this runs on the main thread, and the
            // flag is released so sending is not blocked.
            Logger.logError("DEBUG_GARREVO", "Event Send Service", th);
            EventSettings.getInstance().setSending(false);
        }
    }

}
