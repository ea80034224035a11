// Stand-in for the school's backend (http://…/mobileServer/… and the file host): a JDK HTTP server on
// 127.0.0.1 that the app reaches through the JVM's http.proxyHost/http.proxyPort setting. State is in
// memory (State), seeded from stubs/server/data/school.json; each part's Api class registers its paths.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final String HEAD = "/mobileServer/";
    public static final String FILE_HOST = "file.platform.example";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One answer of a path: returns the "result" of the envelope or throws ApiError. */
    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    /** A refused request: its code and message go into the envelope. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        public ApiError(String message) {
            this(0, message);
        }
    }

    private static BackendServer running;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    public volatile State state;
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    public BackendServer(int port, State state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        registerParts();
        http.start();
    }

    /** Starts again from the seed data, as a newly started server would. */
    public synchronized void reset() {
        state = State.seeded();
        registerParts();
    }

    private void registerParts() {
        CommonApi.register(this);
        NewsApi.register(this);
        ContactApi.register(this);
        WorkApi.register(this);
        NoticeApi.register(this);
        HomeworkApi.register(this);
        ClassSpaceApi.register(this);
        ClassMediaApi.register(this);
        CloudApi.register(this);
        TransferApi.register(this);
        CircleApi.register(this);
        MineApi.register(this);
    }

    /** Starts the stand-in once per JVM on the port of http.proxyPort (or a free one). */
    public static synchronized BackendServer startOnce() {
        if (running == null) {
            try {
                try {
                    running = new BackendServer(Integer.getInteger("http.proxyPort", 0), State.seeded());
                } catch (java.net.BindException e) {
                    // another Robolectric sandbox of this JVM (a test class in another graphics mode) holds the
                    // proxy port: its server answers the app, and this one listens on a free port unused
                    running = new BackendServer(0, State.seeded());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** No request is being answered now. */
    public boolean idle() {
        return inFlight.get() == 0;
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String path = ex.getRequestURI().getPath();
            if (host != null && host.startsWith(FILE_HOST)) {
                byte[] data = state.file(path);
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            Req req = new Req(ex, readAll(ex.getRequestBody()));
            String name = path.startsWith(HEAD) ? path.substring(HEAD.length()) : path;
            Handler handler = routes.get(name);
            JsonObject env = new JsonObject();
            if (handler == null) {
                System.err.println("[server] no such path " + name);
                send(ex, 404, ("no such path " + name).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            try {
                Object result;
                State current = state;
                synchronized (current) {
                    req.state = current;
                    result = handler.handle(req);
                }
                if (result instanceof Raw) {
                    Raw raw = (Raw) result;
                    send(ex, 200, raw.body, raw.type);
                    return;
                }
                env.addProperty("code", 1);
                env.addProperty("msg", "操作成功");
                env.addProperty("message", "操作成功");
                env.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
            } catch (ApiError e) {
                env.addProperty("code", e.code);
                env.addProperty("msg", e.getMessage());
                env.addProperty("message", e.getMessage());
            }
            send(ex, 200, GSON.toJson(env).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        } finally {
            inFlight.decrementAndGet();
        }
    }

    /** A reply that is not the JSON envelope (a page, a file, a plain string). */
    public static class Raw {
        final byte[] body;
        final String type;

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }

        public Raw(String text) {
            this(text.getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
