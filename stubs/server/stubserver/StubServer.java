// Stand-in of the app's server: a small HTTP server with the app's settings file, its web service and its files.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves the settings file at /vajirvudh.json, the web service under /api/ and the files under
 * /files/. Every address it hands out is built from the request's Host header, so it works on any
 * port. The data comes from the seed file named by the system property stub.data (default
 * stubs/server/data/seed.json, relative to the working directory).
 */
public final class StubServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Api api;

    private StubServer(HttpServer http, ExecutorService executor, Api api) {
        this.http = http;
        this.executor = executor;
        this.api = api;
    }

    /** Starts a server on the port, or on a free port when port is 0. */
    public static StubServer start(int port) throws IOException {
        Store store = new Store(Paths.get(System.getProperty("stub.data", "stubs/server/data/seed.json")));
        Api api = new Api(store);
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(8);
        http.setExecutor(executor);
        StubServer server = new StubServer(http, executor, api);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's MyApplication.SCRIPT_URL points at, e.g. "http://localhost:8088/". */
    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * The code that forgot?email=... "mailed" for the e-mail, or null; the server keeps it until
     * change_password uses it. It is also printed to the console as the server's mail.
     */
    public String resetCode(String email) {
        synchronized (api.store) {
            return api.store.resetCodes.get(email.trim().toLowerCase());
        }
    }

    /** Sets the newest app version the settings file names (VERSION_ANDROID), as the server's operator would. */
    public void setAndroidVersion(String version) {
        synchronized (api.store) {
            if (api.store.seed.script == null) {
                api.store.seed.script = new JsonObject();
            }
            api.store.seed.script.addProperty("VERSION_ANDROID", version);
        }
    }

    /** Sets the notice the settings file carries (SERVER_STATUS, SERVER_MSG), as the server's operator would. */
    public void setNotice(String status, String message) {
        synchronized (api.store) {
            if (api.store.seed.script == null) {
                api.store.seed.script = new JsonObject();
            }
            api.store.seed.script.addProperty("SERVER_STATUS", status);
            api.store.seed.script.addProperty("SERVER_MSG", message);
        }
    }

    /** The devices registered for push (device/register_device): device_id, device_token, user_aid. */
    public List<Map<String, String>> pushDevices() {
        synchronized (api.store) {
            return new ArrayList<>(api.store.pushDevices);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("App server stand-in at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "localhost:" + port() : host) + "/";
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            if (path.startsWith("/files/")) {
                Api.FileReply file;
                synchronized (api.store) {
                    file = api.file(path.substring("/files/".length()));
                }
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.contentType, file.bytes);
                }
                return;
            }
            JsonObject reply;
            synchronized (api.store) {
                if (path.equals("/vajirvudh.json")) {
                    reply = api.script(base);
                } else if (path.startsWith("/api/")) {
                    reply = api.call(path.substring("/api/".length()), params, base);
                } else {
                    reply = null;
                }
            }
            if (reply == null) {
                send(exchange, 404, "application/json; charset=utf-8",
                        "{\"status\":\"not_found\",\"msg\":\"Unknown address.\",\"msg_th\":\"ไม่พบที่อยู่นี้\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        new GsonBuilder().disableHtmlEscaping().create().toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
