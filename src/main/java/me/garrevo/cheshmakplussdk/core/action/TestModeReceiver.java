package me.garrevo.cheshmakplussdk.core.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.TestModeSetup;

/**
 * Receives the remote test-mode switch (action com.andrx.manager.control.mode): stores the long
 * extra "mode" and applies it (see TestModeSetup for the values).
 */
public class TestModeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceStore.getInstance(context).setBroadcastTestMode(intent.getLongExtra("mode", 0));
        TestModeSetup.applyTestMode();
    }
}
