/*
 * Stand-in for the SDK's server (and the community server): one plain HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver). Endpoints are routes keyed by "?method=a.b" -> "a.b",
 * "?ct=c&ac=a" -> "c.a", else by the URL path. Answers are {"state":1,"message":..,"data":..};
 * the served data (catalog, menus, items, ...) comes from the JSON data file given at start.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkServer {

    public interface Route {
        Object handle(Req req) throws Exception;
    }

    public static final class Req {
        public String key;
        public String path;
        public Map<String, String> params;
        public byte[] body;
        public Map<String, String> headers;
    }

    /* An error answer: {"state":state,"message":msg}. */
    public static final class Refuse extends Exception {
        final int state;

        public Refuse(int state, String msg) {
            super(msg);
            this.state = state;
        }
    }

    /* An answer sent as it is. */
    public static final class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static volatile SdkServer current;

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private SdkServer(HttpServer http, JSONObject data) {
        this.http = http;
        this.data = data;
    }

    public static SdkServer start(int port, String dataFile) throws Exception {
        JSONObject data = dataFile == null ? new JSONObject()
                : new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SdkServer server = new SdkServer(http, data);
        http.createContext("/", server::serve);
        http.start();
        SdkRoutes.register(server);
        NngRoutes.register(server);
        PayRoutes.register(server);
        FaceRoutes.register(server);
        StrategyRoutes.register(server);
        PhoneRoutes.register(server);
        current = server;
        return server;
    }

    public static SdkServer current() {
        return current;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public JSONObject data() {
        return data;
    }

    public void route(String key, Route route) {
        routes.put(key, route);
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void serve(HttpExchange ex) {
        try {
            Req req = new Req();
            req.path = ex.getRequestURI().getPath();
            req.body = readAll(ex.getRequestBody());
            req.headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
            req.params = new TreeMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            String type = req.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(req.body, StandardCharsets.UTF_8), req.params);
            }
            if (req.params.containsKey("method")) {
                req.key = req.params.get("method");
            } else if (req.params.containsKey("ct")) {
                req.key = req.params.get("ct") + "." + req.params.get("ac");
            } else {
                req.key = req.path;
            }
            log.add(req.key + " " + new JSONObject(req.params));
            System.out.println("[server] " + req.key + " " + new JSONObject(req.params));
            Route route = routes.get(req.key);
            Object answer;
            try {
                if (route == null && req.path.startsWith("/img/")) {
                    send(ex, "image/png", image(req.path));
                    return;
                }
                if (route == null) {
                    throw new Refuse(404, "unknown endpoint " + req.key);
                }
                answer = route.handle(req);
            } catch (Refuse r) {
                answer = new JSONObject().put("state", r.state).put("message", r.getMessage());
                send(ex, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (answer instanceof Raw) {
                send(ex, ((Raw) answer).contentType, ((Raw) answer).body);
                return;
            }
            JSONObject reply = new JSONObject().put("state", 1).put("message", "success")
                    .put("data", answer == null ? JSONObject.NULL : answer);
            send(ex, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /* A plain 48x48 image whose solid colour follows its path, so different images differ. */
    private static byte[] image(String path) throws Exception {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) throws Exception {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }
}
