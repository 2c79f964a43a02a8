/*
 * Stand-in for the app's own backend server, which can't be had here. A small working replacement:
 * it listens on this machine, keeps its data in memory (seeded from the JSON files in stubs/server/data)
 * and answers the app's endpoints in the shapes its beans read ({"status":200,"msg":"...","data":...}).
 * Each area of the API registers its routes from its own class: every *Api class beside this one.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    /** The port of the app's base_url setting (src/main/res/values/config.xml), where the app looks for its backend. */
    public static final int PORT = settingPort();

    public interface Handler {
        /** The answer, or null when the call is another area's (say, an id this area doesn't hold). */
        Object handle(Request r) throws Exception;
    }

    /** One call: its method, path parameters, query and form parameters, and the caller's token. */
    public static class Request {
        public final String method;
        public final Map<String, String> params = new HashMap<>();
        public String token;
        /** The raw body and its Content-Type (for multipart uploads). */
        public byte[] body;
        public String contentType;

        Request(String method) {
            this.method = method;
        }

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name, int def) {
            String v = params.get(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]+)");
            }
            m.appendTail(sb);
            pattern = Pattern.compile("/?" + sb);
        }
    }

    private static Backend running;

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    /** The in-memory data, one JSON object per file of stubs/server/data, by file name. */
    public final Map<String, JsonObject> data = new HashMap<>();
    /** Logged-in users by token. */
    public final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    /** Starts the stand-in on PORT once for this process; later calls return the running one. */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            Backend b = new Backend();
            b.load(dataDir());
            for (String area : areas()) {
                try {
                    Class.forName(area).getMethod("register", Backend.class).invoke(null, b);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(area, e);
                }
            }
            b.server = bind();
            b.server.createContext("/", b::serve);
            b.server.setExecutor(Executors.newFixedThreadPool(4));
            b.server.start();
            running = b;
        }
        return running;
    }

    /** Binds the port, waiting a while for another run on this machine to let it go. */
    private static HttpServer bind() throws IOException {
        for (int tries = 0; ; tries++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (java.net.BindException e) {
                if (tries == 600) throw e;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    private static int settingPort() {
        try {
            String config = Files.readString(root().resolve("src/main/res/values/config.xml"));
            Matcher m = Pattern.compile("name=\"base_url\"[^>]*>https?://[^:/]+:(\\d+)").matcher(config);
            if (!m.find()) throw new IllegalStateException("base_url has no port");
            return Integer.parseInt(m.group(1));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend stand-in on http://127.0.0.1:" + PORT + "/");
    }

    /** The classes that register the routes of one area each (a static register(Backend)): the *Api sources here. */
    private static List<String> areas() throws IOException {
        List<String> out = new ArrayList<>();
        try (var files = Files.list(dataDir().resolveSibling("backend"))) {
            files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith("Api.java")).sorted()
                    .forEach(n -> out.add("backend." + n.substring(0, n.length() - 5)));
        }
        return out;
    }

    private static Path dataDir() {
        return root().resolve("stubs/server/data");
    }

    /** The project's folder (where stubs/server/data is). */
    static Path root() {
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            if (Files.isDirectory(p.resolve("stubs/server/data"))) return p;
        }
        throw new IllegalStateException("stubs/server/data not found");
    }

    private void load(Path dir) throws IOException {
        try (var files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String name = f.getFileName().toString();
                if (name.endsWith(".json")) {
                    data.put(name.substring(0, name.length() - 5),
                            new JsonParser().parse(Files.readString(f)).getAsJsonObject());
                }
            }
        }
    }

    /** The files that the stand-in serves (stubs/server/data/files), by name. */
    public byte[] file(String name) throws IOException {
        Path f = dataDir().resolve("files").resolve(Paths.get(name).getFileName());
        return Files.exists(f) ? Files.readAllBytes(f) : null;
    }

    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** The data file of that name (stubs/server/data/NAME.json), as it stands now. */
    public JsonObject data(String name) {
        return data.computeIfAbsent(name, k -> new JsonObject());
    }

    public JsonArray array(String file, String name) {
        JsonObject o = data(file);
        if (!o.has(name)) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    /** The logged-in user of the call, or null. */
    public JsonObject user(Request r) {
        return r.token == null ? null : sessions.get(r.token);
    }

    public static JsonObject ok(Object data) {
        return result(200, "success", data);
    }

    public static JsonObject fail(int status, String msg) {
        return result(status, msg, null);
    }

    public static JsonObject result(int status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (data instanceof JsonElement) {
            o.add("data", (JsonElement) data);
        } else if (data != null) {
            o.add("data", running.gson.toJsonTree(data));
        }
        return o;
    }

    /** Items page..page+limit of a list (pages count from 1). */
    public static JsonArray page(JsonArray all, int page, int limit) {
        JsonArray out = new JsonArray();
        int from = Math.max(page - 1, 0) * limit;
        for (int i = from; i < all.size() && i < from + limit; i++) out.add(all.get(i));
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Request r = new Request(ex.getRequestMethod());
        parse(ex.getRequestURI().getRawQuery(), r.params);
        try (InputStream in = ex.getRequestBody()) {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            r.body = in.readAllBytes();
            r.contentType = ct;
            String body = new String(r.body, StandardCharsets.UTF_8);
            if (ct != null && ct.contains("x-www-form-urlencoded")) parse(body, r.params);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("bearer ")) r.token = auth.substring(7);
        Object answer = null;
        int code = 404;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(r.method) && m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    r.params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                }
                try {
                    answer = route.handler.handle(r);
                    code = 200;
                } catch (Exception e) {
                    answer = fail(500, String.valueOf(e));
                    code = 500;
                }
                // an area answers null for what is not its own: the next area that takes the path answers
                if (answer != null) break;
            }
        }
        if (answer == null) code = 404;
        if (answer instanceof byte[]) {
            byte[] file = (byte[]) answer;
            String type = java.net.URLConnection.guessContentTypeFromName(path);
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        byte[] out = (answer == null ? "{\"status\":404,\"msg\":\"not found\"}"
                : answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }
}
