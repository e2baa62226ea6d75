/*
 * Starts a local SdkServer whose settings turn logging on at level "warn", then sends one VERBOSE
 * entry and one ERROR entry. Next it turns logging off through PreferenceStore and sends another
 * ERROR. The test expects exactly one "POST logs" request, carrying the first ERROR entry. That
 * entry's category is the message and its pairs are the data, with the exception reduced to its
 * message text.
 */
package me.garrevo.cheshmakplussdk.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import me.garrevo.cheshmakplussdk.SdkRun;
import me.garrevo.cheshmakplussdk.SdkTestRunner;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.server.SdkServer;

/** Log entries at or above the level of the settings go to their log server, while logging is on. */
@RunWith(SdkTestRunner.class)
public class EventLoggerTest {
    SdkServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void entriesAtOrAboveTheLevelReachTheLogServer() throws Exception {
        server = SdkRun.start("settings.json"); // "lg": on, level "warn", this server's logs
        // VERBOSE is below "warn", so this entry must not reach the server.
        EventLogger.send(EventLogger.LogLevel.VERBOSE, LogCategory.AD_NETWORK.name(), EventLogger.buildPair("AdType", "banner"));
        EventLogger.send(EventLogger.LogLevel.ERROR, LogCategory.ADVERTISE.name(),
                EventLogger.buildPair("AdNetworkName", "admob"),
                EventLogger.buildPair("ExceptionMessage", new IllegalStateException("no fill")));
        // Polls until the ERROR entry has arrived, since sending does not finish inside send().
        assertTrue(SdkRun.waitFor(() -> server.logs().size() == 1));

        PreferenceStore.getExistingInstance().setLogEnabled(false);
        EventLogger.send(EventLogger.LogLevel.ERROR, LogCategory.ADVERTISE.name());
        // Lets any pending send run, so an entry wrongly sent after logging was turned off would
        // show up in the count below.
        SdkRun.idle();

        // Counts requests rather than stored logs, so even a request the server could not store as
        // a log would fail the check.
        assertEquals(1, server.requests().stream().filter("POST logs"::equals).count());
        JSONObject entry = server.logs().get(0);
        assertEquals("error", entry.getString("level"));
        assertEquals("ADVERTISE", entry.getString("message"));
        assertEquals("no fill", entry.getJSONObject("data").getString("ExceptionMessage"));
        assertEquals("admob", entry.getJSONObject("data").getString("AdNetworkName"));
    }
}
