/*
 * Shows the SDK's state in a single TextView: the version, whether AppConfigManager holds settings
 * yet, the initiated flag and test mode. It registers with RefreshAds and rewrites the text on
 * each refresh.
 */
package me.garrevo.cheshmakplussdk.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.RefreshAds;
import me.garrevo.cheshmakplussdk.core.RefreshListener;
import me.garrevo.cheshmakplussdk.eventlib.core.config.AppConfigManager;

/** The example app's screen: what the SDK has, updated when the settings arrive. */
public class ExampleActivity extends Activity implements RefreshListener {
    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setBackgroundColor(Color.WHITE);
        status.setTextColor(Color.BLACK);
        status.setPadding(24, 24, 24, 24);
        setContentView(status);
        // Registers before the first manual refresh, so no refresh can come between the two and go
        // unseen.
        RefreshAds.addRefreshCallback(this);
        // Fills the text at once; otherwise the screen would stay empty until the first RefreshAds
        // callback.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Every value is read again on each call, so the text always shows the state at the last
        // refresh.
        PreferenceStore store = PreferenceStore.getExistingInstance();
        // A null config means the settings have not arrived, shown as "waiting".
        status.setText("GarrevoPlus " + GarrevoPlus.getGarrevoPlusVersion()
                + "\nsettings: " + (AppConfigManager.getInstance().getConfig() == null ? "waiting" : "arrived")
                + "\napp initiated: " + store.isInitiated()
                + "\ntest mode: " + (GarrevoPlus.isTestMode() ? "on" : "off"));
    }
}
