/*
 * Asks other installed apps, through an implicit broadcast, to supply a device id. It then records
 * in the shared EventSettings singleton that a request was made and when. EventSendTask checks
 * that record before sending again.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.remote;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import me.garrevo.cheshmakplussdk.eventlib.core.common.EventSettings;
import me.garrevo.cheshmakplussdk.eventlib.core.utils.TimeUtils;

public class RemoteDeviceIdRequester {

    private WeakReference<Context> contextRef;

    public RemoteDeviceIdRequester(Context context) {
        // Held weakly so the requester does not keep a Context alive. If the Context has been
        // collected, the broadcast is skipped without error.
        contextRef = new WeakReference<>(context);
    }

    private void sendDeviceIdBroadcast() {
        Context context = contextRef.get();
        if (context != null) {
            Intent deviceIdIntent = new Intent("CHESH_REMOTE_DATA_ACTION");
            deviceIdIntent.putExtra("package_name", context.getPackageName());
            deviceIdIntent.putExtra("data_type", "device_id");
            deviceIdIntent.putExtra("sender", contextRef.get().getPackageName());
            deviceIdIntent.putExtra("mode", "request");
            // Lets the broadcast also reach packages that are installed but stopped, which Android
            // otherwise leaves out of implicit broadcasts.
            deviceIdIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(deviceIdIntent);
        }
    }

    public void requestDeviceId() {
        sendDeviceIdBroadcast();
        // The flag and time are stored even when the Context was gone and nothing was sent.
        EventSettings.getInstance().setRemoteRequested(true);
        EventSettings.getInstance().setRemoteRequestTime(TimeUtils.now());
    }

}
