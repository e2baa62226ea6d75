package me.garrevo.cheshmakplussdk.core.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import me.garrevo.cheshmakplussdk.SdkRun;
import me.garrevo.cheshmakplussdk.SdkTestRunner;
import me.garrevo.server.SdkServer;

/** Two seconds after the start the SDK asks for consent over the current screen. */
@RunWith(SdkTestRunner.class)
public class ConsentManagerTest {
    SdkServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theFormOfTheSettingsAsksAndTheAnswerIsKept() throws Exception {
        answer(DialogInterface.BUTTON_POSITIVE); // "Personalized ads"
        assertTrue(ConsentManager.personalizedAdsAllowed);

        ConsentManager.requestConsent(); // as at the next start: the stored answer is reported
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConsentManager.personalizedAdsAllowed);
    }

    @Test
    public void refusedPersonalizedAdsStayOff() throws Exception {
        answer(DialogInterface.BUTTON_NEGATIVE); // "Non-personalized ads"
        assertFalse(ConsentManager.personalizedAdsAllowed);

        ConsentManager.personalizedAdsAllowed = true; // as in a new process
        ConsentManager.requestConsent();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConsentManager.personalizedAdsAllowed);
    }

    private void answer(int button) throws Exception {
        server = SdkRun.start("settings.json"); // "gdpr": a form is shown, with publisher ids and a privacy URL
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ConsentManager.personalizedAdsAllowed);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        form.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
