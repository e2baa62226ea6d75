/*
 * Follows the lifecycle of one test Activity. It checks that ForegroundTracker keeps the screen in
 * front as currentActivity and clears it once the screen stops. With "bgc" set,
 * SdkStatus.isActive() is expected false while the screen is in front and true once the app has
 * left the foreground. It turns false again when the background check is switched off, even though
 * the app is still in the background.
 */
package me.garrevo.cheshmakplussdk.core.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.garrevo.cheshmakplussdk.SdkRun;
import me.garrevo.cheshmakplussdk.SdkTestRunner;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.SdkStatus;
import me.garrevo.server.SdkServer;

/** S11: the tracker follows the app's screens; with "bgc" set, ads are refused in the background. */
@RunWith(SdkTestRunner.class)
public class ForegroundTrackerTest {
    SdkServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void adsAreRefusedWhileTheAppIsInTheBackground() throws Exception {
        server = SdkRun.start("settings.json"); // "bgc": true
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // setup() has created, started and resumed the screen, so the tracker already holds this
        // very instance.
        assertSame(screen.get(), ForegroundTracker.getInstance().currentActivity);
        assertFalse(SdkStatus.isActive());

        ActivityManager activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        // The shadowed ActivityManager now lists no running processes, so nothing reports the app
        // as being in the foreground.
        shadowOf(activityManager).setProcesses(Collections.emptyList()); // the app leaves the foreground
        // Pausing, then stopping, is the order a real screen follows when it leaves; stopping is
        // when the tracker drops the screen.
        screen.pause().stop();
        assertNull(ForegroundTracker.getInstance().currentActivity);
        assertTrue(SdkStatus.isActive());

        // isActive() is read again without any lifecycle change, so the setting alone decides the
        // result.
        PreferenceStore.getExistingInstance().setBackgroundCheckEnabled(false); // settings without "bgc"
        assertFalse(SdkStatus.isActive());
    }
}
