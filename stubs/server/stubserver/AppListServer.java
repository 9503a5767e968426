// Stand-in for the app-list server, for the start command and the tests: answers
// GET /app_link/<list>/.../<app id> from the lists in apps.json beside it, and 404 for a list or app id it does not hold.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListServer {
    private final HttpServer server;
    private final JSONObject data;
    private final String appId;

    public AppListServer(String appId) throws IOException, JSONException {
        this.appId = appId;
        try (InputStream in = AppListServer.class.getResourceAsStream("apps.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The base address that Globals.strURL takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        List<String> parts = new ArrayList<>();
        for (String part : exchange.getRequestURI().getPath().split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        JSONArray list = parts.size() == 3 && parts.get(0).equals("app_link") && parts.get(2).equals(appId)
                ? data.optJSONObject("lists").optJSONArray(parts.get(1)) : null;
        byte[] body = new byte[0];
        if (list != null) {
            try {
                body = new JSONObject().put("privacy_link", data.getString("privacy_link"))
                        .put("ac_link", data.getString("ac_link")).put("data", list)
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(list != null ? 200 : 404, list != null ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
