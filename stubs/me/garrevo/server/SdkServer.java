// Stand-in for the ad SDK's own server, which is not served: a small HTTP server on this machine's
// loopback (the JDK's com.sun.net.httpserver, on a free port) that answers what the SDK sends.
//   POST app/login   {"packageName"}  -> {"appKey", "deviceId", "settings"}: the settings are the
//                    JSON of a data file, with "{server}" replaced by this server's base URL;
//                    503 while there is no such file
//   POST ad/bn, ad/in                -> {"config", "webviewContent"} with the page <type>.html of
//                    its ad store ("{server}" replaced as above); {"config"} alone when the store has none
//   GET  ads/<file>                  -> that file of the ad store (a page's resources)
//   POST events/     [event, ...]    -> stored; 401 SKIPPED for an app key it did not give out,
//                    400 INVALID_EVENTS for a batch it can't read, 400 STALE_EVENTS for events
//                    older than a week (error replies are {"errors": [code]})
//   POST logs        {log entry}     -> stored
package me.garrevo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {

    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    private final HttpServer server;
    private final File settingsFile;
    private final File adStore;
    private final Map<String, String> appKeys = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private final List<JSONObject> logs = new CopyOnWriteArrayList<>();

    public SdkServer(File settingsFile, File adStore) throws IOException {
        this.settingsFile = settingsFile;
        this.adStore = adStore;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The API base on the bound port, e.g. for AdEndpoints.baseUrl; the other paths hang off it.
     */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/api/v1.0/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * "METHOD path" of every request received, in order.
     */
    public List<String> requests() {
        return requests;
    }

    public List<JSONObject> events() {
        return events;
    }

    public List<JSONObject> logs() {
        return logs;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api/v1\\.0/", "");
        requests.add(exchange.getRequestMethod() + " " + path);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.equals("app/login")) {
                login(exchange, body);
            } else if (path.equals("ad/bn") || path.equals("ad/in")) {
                JSONObject reply = new JSONObject().put("config", new JSONObject().put("ce", false));
                File page = new File(adStore, path.substring(3) + ".html");
                if (page.isFile())
                    reply.put("webviewContent", read(page).replace("{server}", baseUrl()));
                answer(exchange, 200, reply.toString());
            } else if (path.startsWith("ads/") && new File(adStore, path.substring(4)).isFile()) {
                answer(exchange, 200, read(new File(adStore, path.substring(4))));
            } else if (path.startsWith("events")) {
                events(exchange, body);
            } else if (path.equals("logs")) {
                logs.add(new JSONObject(body));
                answer(exchange, 200, "{\"stored\":true}");
            } else {
                answer(exchange, 404, "{\"error\":\"no such path\"}");
            }
        } catch (JSONException e) {
            answer(exchange, 400, "{\"error\":\"not JSON\"}");
        }
    }

    private void login(HttpExchange exchange, String body) throws IOException, JSONException {
        if (!settingsFile.isFile()) {
            answer(exchange, 503, "{\"error\":\"no settings\"}");
            return;
        }
        JSONObject settings = new JSONObject(read(settingsFile).replace("{server}", baseUrl()));
        String packageName = new JSONObject(body).getString("packageName");
        String appKey = appKeys.computeIfAbsent(packageName, p -> UUID.randomUUID().toString());
        String deviceId = exchange.getRequestHeaders().getFirst("deviceId");
        if (deviceId == null || deviceId.isEmpty())
            deviceId = UUID.randomUUID().toString();
        answer(exchange, 200, new JSONObject().put("appKey", appKey).put("deviceId", deviceId)
                .put("settings", settings).toString());
    }

    private void events(HttpExchange exchange, String body) throws IOException {
        if (!appKeys.containsValue(String.valueOf(exchange.getRequestHeaders().getFirst("appKey")))) {
            answer(exchange, 401, "{\"errors\":[\"SKIPPED\"]}");
            return;
        }
        JSONArray batch;
        try {
            batch = new JSONArray(body);
            for (int i = 0; i < batch.length(); i++) {
                JSONObject event = batch.getJSONObject(i);
                event.getString("id");
                event.getString("nm");
                if (event.getLong("t") < System.currentTimeMillis() - WEEK) {
                    answer(exchange, 400, "{\"errors\":[\"STALE_EVENTS\"]}");
                    return;
                }
            }
        } catch (JSONException e) {
            answer(exchange, 400, "{\"errors\":[\"INVALID_EVENTS\"]}");
            return;
        }
        for (int i = 0; i < batch.length(); i++)
            events.add(batch.optJSONObject(i));
        answer(exchange, 200, "{\"received\":" + batch.length() + "}");
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
