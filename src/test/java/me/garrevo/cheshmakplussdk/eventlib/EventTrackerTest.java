/*
 * Tracks events through EventTracker and watches what the local server receives and what stays in
 * EventDatabase. batchAnswered() waits until a given number of "POST events/" requests were made
 * and sending has finished, so the reply has been handled too. The second test runs three batches.
 * The first, sent with a wrong app key, stays in the store. The second carries it again together
 * with a new event. The third, holding a stale event, leaves the store although the server records
 * none of it.
 */
package me.garrevo.cheshmakplussdk.eventlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import me.garrevo.cheshmakplussdk.SdkRun;
import me.garrevo.cheshmakplussdk.SdkTestRunner;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.eventlib.core.common.EventSettings;
import me.garrevo.cheshmakplussdk.eventlib.core.db.EventDatabase;
import me.garrevo.server.SdkServer;

/** Tracked events go to the server in a batch; its error codes keep or drop the batch. */
@RunWith(SdkTestRunner.class)
public class EventTrackerTest {
    SdkServer server;
    EventTracker tracker;

    @Before
    public void start() throws Exception {
        server = SdkRun.start("settings.json");
        tracker = EventTracker.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private boolean batchAnswered(int batches) {
        // Matching the request count alone could end the wait before the reply was handled;
        // isSending() must also be false.
        return server.requests().stream().filter("POST events/"::equals).count() == batches
                && !EventSettings.getInstance().isSending();
    }

    @Test
    public void aTrackedEventReachesTheServerAndLeavesTheStore() throws Exception {
        // Two typed params are passed: a long of 120 and a boolean; the check below reads "lt"
        // back as a number.
        tracker.track(EventTracker.EventType.latency.getCode(), "admob", "in", tracker.param("lt", 120L), tracker.param("sc", true));

        assertTrue(SdkRun.waitFor(() -> batchAnswered(1)));
        assertEquals(1, server.events().size());
        JSONObject event = server.events().get(0);
        assertEquals("latency", event.getString("nm"));
        assertEquals("admob", event.getString("pv"));
        assertEquals("in", event.getString("tp"));
        assertEquals(120, event.getJSONObject("d").getLong("lt"));
        // A batch the server accepted is deleted from the store.
        assertTrue(SdkRun.waitFor(() -> EventDatabase.getEventCount() == 0));
    }

    @Test
    public void skippedEventsStayAndGoAgainStaleOnesAreDropped() throws Exception {
        PreferenceStore store = PreferenceStore.getExistingInstance();
        String appKey = store.getAppKey();
        // The server answers SKIPPED to this unknown key, and the event is kept for a later batch.
        store.setAppKey("a key the server never gave"); // answered SKIPPED
        tracker.track(EventTracker.EventType.Show.getCode(), "chsh", "in");
        assertTrue(SdkRun.waitFor(() -> batchAnswered(1)));

        store.setAppKey(appKey);
        tracker.track(EventTracker.EventType.Click.getCode(), "chsh", "in"); // the batch: the kept one and this
        // Two accepted events, with the kept "show" first: kept events go out ahead of newer ones.
        assertTrue(SdkRun.waitFor(() -> batchAnswered(2)));
        assertEquals(2, server.events().size());
        assertEquals("show", server.events().get(0).getString("nm"));

        // A "t" of 1000 is a timestamp far in the past, which makes this event stale.
        EventDatabase.insert("{\"id\":\"old\",\"nm\":\"show\",\"d\":{},\"t\":1000,\"pv\":\"chsh\",\"tp\":\"in\"}");
        // A last send time of 0 means the interval is over, so the next track() starts a batch at
        // once.
        EventSettings.getInstance().setLastSendTime(0); // the interval since the last batch is over
        tracker.track(EventTracker.EventType.Show.getCode(), "chsh", "in"); // the batch: a stale one and this
        assertTrue(SdkRun.waitFor(() -> batchAnswered(3)));
        assertTrue(SdkRun.waitFor(() -> EventDatabase.getEventCount() == 0));
        // Still two: neither event of the third batch was recorded, yet the store is empty, so
        // this reply drops the whole batch.
        assertEquals(2, server.events().size());
    }
}
