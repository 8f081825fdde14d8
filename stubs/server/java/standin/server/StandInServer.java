/*
 * Stand-in for the app's backend, which cannot be had here. It serves every call the app makes,
 * routed by path (the app's hosts differ, their paths do not), keeps its state in memory while it
 * runs, and starts from the seed data in seed.json. Start it alone with a port:
 *   java -cp target/test-classes:$(cat target/cp.txt) standin.server.StandInServer 8090
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    public interface Route {
        /** Returns a String sent as it is, a byte[] sent as it is, or any other object sent as JSON. */
        Object handle(Req q) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static StandInServer forTests;

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        CommonRoutes.register(this);
        OldHomeRoutes.register(this);
        OldNoticeRoutes.register(this);
        OldOrderRoutes.register(this);
        OldAccountRoutes.register(this);
        RootRoutes.register(this);
        RootOrderRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** One server for the whole test run, on a free port, with the app pointed at it. */
    public static synchronized StandInServer startForTests() throws IOException {
        if (forTests == null) {
            forTests = start(0);
        }
        System.setProperty("dengbao.server", forTests.base());
        return forTests;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in server at " + server.base() + " (run the app with -Ddengbao.server=" + server.base() + ")");
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req q = new Req(ex.getRequestURI(), ex.getRequestHeaders(), ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            Route route = routes.get(q.path);
            Object reply;
            if (route == null) {
                code = 404;
                reply = "no route " + q.path;
            } else {
                synchronized (store) {
                    reply = route.handle(q);
                }
            }
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "application/octet-stream";
            } else {
                out = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toByteArray();
    }

    /** The older tree's reply: {status, statusMessage, data}. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("status", 200);
        m.put("statusMessage", "ok");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("status", 400);
        m.put("statusMessage", message);
        return m;
    }

    /** The root tree's reply: {code, msg, data}. */
    public static Map<String, Object> rootOk(Object data) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", "200");
        m.put("msg", "ok");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> rootFail(String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", "400");
        m.put("msg", message);
        return m;
    }
}
