/*
 * Sends ApiRequests to a local SdkServer through post(). post() records each listener callback in
 * heard and blocks until onComplete. One test checks that a non-ASCII body arrives intact in
 * UTF-8. The other writes retry settings straight into the "garrevo_plus" shared preferences, then
 * checks how often a failing request is sent and which callbacks follow.
 */
package me.garrevo.cheshmakplussdk.core.network;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import me.garrevo.cheshmakplussdk.SdkRun;
import me.garrevo.cheshmakplussdk.SdkTestRunner;
import me.garrevo.server.SdkServer;

/** A request of the SDK: its body and its passes. */
@RunWith(SdkTestRunner.class)
public class ApiRequestTest {
    SdkServer server;
    /**
     * A thread-safe list, since the callbacks may arrive on another thread while the test thread
     * polls it.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        server = SdkRun.start("settings.json");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void post(String url, String body) throws Exception {
        // Cleared on each call, so the second post in a test is judged only by its own callbacks.
        heard.clear();
        ApiRequest request = new ApiRequest(url, 0, body, null, "test");
        request.setListener(new ApiRequest.ResponseListener() {
            public void onSuccess(String response) { heard.add("success"); }
            public void onFailure(int code, String response) { heard.add("failure " + code); }
            public void onException(Exception exception) { heard.add("exception"); }
            public void onComplete() { heard.add("complete"); }
        });
        request.execute();
        // "complete" is the last callback, so once it is heard, every earlier callback is already
        // in the list.
        assertTrue(SdkRun.waitFor(() -> heard.contains("complete")));
    }

    @Test
    public void theBodyGoesInUtf8() throws Exception {
        post(server.baseUrl() + "logs", "{\"message\":\"\u0633\u0644\u0627\u0645\"}");
        assertEquals("\u0633\u0644\u0627\u0645", server.logs().get(server.logs().size() - 1).getString("message"));
    }

    @Test
    public void aListedReplyOrANetworkErrorIsTriedAsOftenAsSet() throws Exception {
        // commit() writes at once, so the limit of 2 tries and the listed code 404 are in place
        // before the request reads them; the unknown path then yields two identical POSTs.
        RuntimeEnvironment.getApplication().getSharedPreferences("garrevo_plus", Context.MODE_PRIVATE).edit()
                .putInt("retryMaxTry", 2).putString("retryStatusCodes", "404").commit();
        post(server.baseUrl() + "no-such-path", "{}");
        assertEquals(2, Collections.frequency(server.requests(), "POST no-such-path"));

        int closedPort;
        // Binds a free loopback port and closes it at once, leaving a port where connections are
        // refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        post("http://127.0.0.1:" + closedPort + "/", "{}"); // the last pass tells of the error
        // Exactly one "exception" and no "failure", even though the request is tried twice; only
        // the final pass reports to the listener.
        assertEquals(asList("exception", "complete"), heard);
    }
}
