// Stand-in for the rider app's REST backend, which can't be had here: a small HTTP server on a
// loopback port that answers the calls the app makes, keeping its state in memory (Store), seeded
// from seed.json. Written from the app's callers: request bodies, response models, the headers
// HeaderGenerator sends and the error body RetrofitErrorUtils parses.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Backend {
    public static final int DEFAULT_PORT = 8080;
    static final Gson GSON = new Gson();

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** One incoming call: headers are keyed in lower case; rider is the authenticated rider. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;
        public Store.Rider rider;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String query(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public JsonObject json() {
            if (body.length == 0) return new JsonObject();
            JsonElement element = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        public JsonElement jsonElement() {
            return new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    public static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(int status, Object body) {
            String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
            return new Reply(status, text.getBytes(StandardCharsets.UTF_8), "application/json");
        }

        public static Reply ok(Object body) {
            return json(200, body);
        }

        public static Reply bytes(byte[] body, String contentType) {
            return new Reply(200, body, contentType);
        }

        /** The error body RetrofitErrorUtils.parseErrorResponse reads: {"error": {...}}. */
        public static Reply error(int statusCode, String reason, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("name", statusCode == 401 ? "Unauthorized" : "Error");
            error.addProperty("status", statusCode);
            error.addProperty("statusCode", statusCode);
            error.addProperty("message", message);
            if (reason != null) error.addProperty("reason", reason);
            JsonObject body = new JsonObject();
            body.add("error", error);
            return json(statusCode, body);
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final class Route {
        final boolean open;
        final Handler handler;

        Route(boolean open, Handler handler) {
            this.open = open;
            this.handler = handler;
        }
    }

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    public Backend(Store store) {
        this.store = store;
        Routes.register(this);
    }

    /**
     * A route that needs the user-id/access-token headers of a logged-in rider. A path ending in
     * "*" matches every path that starts with what comes before it.
     */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(false, handler));
    }

    /** A route open without login (organisation lookup, login, password reset, uploads). */
    public void open(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(true, handler));
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(Store.seeded());
        backend.listen(port);
        return backend;
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base of the URLs the backend hands out (upload URLs, app links). */
    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            reply = dispatch(request);
        } catch (Exception e) {
            reply = Reply.error(500, null, String.valueOf(e));
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    Reply dispatch(Request request) throws Exception {
        synchronized (store) {
            store.requests.add(request.method + " " + request.path);
            Route route = lookup(request.method + " " + request.path);
            if (route == null) return Reply.error(404, null, "No route " + request.method + " " + request.path);
            String version = request.headers.get("x-app-version");
            if (version != null && version.matches("\\d+") && Integer.parseInt(version) < store.minSupportedVersionCode) {
                Reply reply = Reply.error(403, "FORCE_UPDATE", "Please update the app to continue");
                JsonObject error = store.forceUpdateDetails(origin());
                JsonObject body = new JsonParser().parse(new String(reply.body, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : error.entrySet()) {
                    body.getAsJsonObject("error").add(entry.getKey(), entry.getValue());
                }
                return Reply.json(403, body);
            }
            if (!route.open) {
                request.rider = store.authenticate(request.headers.get("user-id"), request.headers.get("access-token"));
                if (request.rider == null) return Reply.error(401, null, "Invalid access token");
            }
            Reply reply = route.handler.handle(request);
            if (request.rider != null) reply.header("x-duty-status", String.valueOf(request.rider.onDuty));
            return reply;
        }
    }

    private Route lookup(String key) {
        Route route = routes.get(key);
        if (route != null) return route;
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String prefix = entry.getKey();
            if (prefix.endsWith("*") && key.startsWith(prefix.substring(0, prefix.length() - 1))) return entry.getValue();
        }
        return null;
    }

    private static Request read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
        Request request = new Request(exchange.getRequestMethod(), decode(path), body.toByteArray());
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                request.query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        return request;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the stand-in on its own: java backend.Backend [port]. */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend stand-in listening on " + backend.origin() + "/api/");
    }
}
