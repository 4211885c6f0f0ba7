/*
 * Server stand-in: the app's backend can't be had, so this small program answers the app's calls
 * for real on this machine. The JDK's HTTP server takes every API call (form posts, envelope
 * {statusCode, successStatusCode, message, content} back), stores uploaded files and serves them
 * under /dl/; Java-WebSocket's server on the next port pushes messages to the app (/ws?sessionID=).
 * What the app posts is kept in memory (Store); catalogues that no user creates come from the data
 * files in stubs/server/data. Each part's endpoints live in stubserver.api.<Part>Api.
 * Start alone: see the README.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: returns the envelope's content, or throws Fail for a refusal. */
    public interface Handler {
        Object handle(Request request) throws Fail;
    }

    /** A refusal: its code and message go into the envelope. */
    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(1, message);
        }
    }

    private static final String[] PARTS = {"Core", "Family", "Discover", "Messages", "Health", "Content",
            "Services", "Shop", "Devices", "My"};

    public final Store store = new Store();
    public final Sms sms = new Sms();
    public final Data data;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpServer http;
    public final Push push;

    private StubServer(int port) throws IOException {
        data = new Data(System.getProperty("stubserver.data", "stubs/server/data"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        push = new Push(this, http.getAddress().getPort() + 1);
        for (String part : PARTS) {
            try {
                Class.forName("stubserver.api." + part + "Api").getMethod("register", StubServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // That part has no endpoints yet.
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        store.keepAsStart();
    }

    /** Forgets all that was stored and sent since the start, as a new backend. */
    public void reset() {
        store.backToStart();
        sms.clear();
    }

    /** Starts on the port (0: a free one) and, on the next port, the push server. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        server.push.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's setting points at: http://127.0.0.1:port */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        try {
            push.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Adds an endpoint at its path (the path of the app's HttpInterfaceRequest entry). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The endpoint at the path, or null (a part that extends another's endpoint hands on to it). */
    public Handler handler(String path) {
        return routes.get(path);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/dl/")) {
                byte[] file = store.file(path.substring(4));
                if (file == null) send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                else send(exchange, 200, file, "application/octet-stream");
                return;
            }
            Request request = Request.parse(this, exchange, readAll(exchange.getRequestBody()));
            Handler handler = routes.get(path);
            JSONObject envelope = new JSONObject(true);
            if (handler == null) {
                send(exchange, 404, ("no endpoint " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
                System.out.println("[stub] 404 " + path + " " + request.params);
                return;
            }
            try {
                Object content = handler.handle(request);
                if (content instanceof Raw) {
                    send(exchange, 200, ((Raw) content).json.getBytes(StandardCharsets.UTF_8), "application/json");
                    return;
                }
                if (content instanceof Page) {
                    send(exchange, 200, ((Page) content).html.getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
                    return;
                }
                envelope.put("statusCode", 0);
                envelope.put("successStatusCode", true);
                envelope.put("message", "");
                envelope.put("content", content);
            } catch (Fail fail) {
                envelope.put("statusCode", fail.code);
                envelope.put("successStatusCode", false);
                envelope.put("message", fail.getMessage());
            }
            // A request's reqseq comes back, so that the app can tell its replies apart.
            if (request.params.containsKey("reqseq")) envelope.put("reqseq", request.integer("reqseq", 0));
            send(exchange, 200, JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect)
                    .getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** A reply that is sent as it is, without the envelope (file uploads answer so). */
    public static class Raw {
        final String json;

        public Raw(Object value) {
            json = JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
        }
    }

    /** A web page that the app shows in a WebView. */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8089"));
        StubServer server = start(port);
        System.out.println("[stub] serving on " + server.base() + ", push on ws://127.0.0.1:" + (server.port() + 1)
                + "/ws ; run the app with -D" + "qinban.server=" + server.base());
    }
}
