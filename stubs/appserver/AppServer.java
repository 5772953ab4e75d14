// Stand-in for the app's server (every http:///….example/app/*.html url): a small HTTP server on
// 127.0.0.1 with in-memory state (ServerState). The app reaches it as an HTTP proxy (useAsProxy).
// It also serves the files the app fetches: images (*.png, generated), SVGA animations (*.svga,
// placeholder bytes) and the customer-service page (kefu.html).
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Each request is a form POST whose field "param" holds JSON; it is routed on the path's last
 * segment (e.g. "getRankList.html") and answered {"m_istatus", "m_strMessage", "m_object"}.
 * Handlers run one at a time, holding the state's lock; a handler's exception (e.g. a bad id)
 * answers status 0. A GET that no endpoint takes is answered from file().
 */
public class AppServer {

    /** An endpoint: gets the "param" JSON (empty when none was sent). */
    public interface Handler {
        Reply handle(JSONObject param);
    }

    /** A reply: status 1 is success. */
    public static class Reply {
        public final int status;
        public final String message;
        public final Object data;

        public Reply(int status, String message, Object data) {
            this.status = status;
            this.message = message;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply(1, "ok", data);
        }

        public static Reply fail(int status, String message) {
            return new Reply(status, message, null);
        }
    }

    public final ServerState state;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;

    /** A server on freshly seeded state with every endpoint group registered. */
    public AppServer() {
        this(ServerState.seeded());
        RankApi.register(this);
        RoomApi.register(this);
        UserApi.register(this);
        GiftApi.register(this);
        LiveApi.register(this);
        MicApi.register(this);
        PkApi.register(this);
    }

    public AppServer(ServerState state) {
        this.state = state;
    }

    public AppServer on(String name, Handler handler) {
        routes.put(name, handler);
        return this;
    }

    public AppServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sends the JVM's plain-http traffic (OkHttp's default proxy selector) to this server. */
    public AppServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = routes.get(path.substring(path.lastIndexOf('/') + 1));
        String param = form(read(exchange.getRequestBody())).get("param");
        byte[] body = new byte[0];
        int code = 404;
        if (handler != null) {
            Reply reply;
            synchronized (state) {
                try {
                    reply = handler.handle(param == null ? new JSONObject() : JSON.parseObject(param));
                } catch (RuntimeException e) {
                    reply = Reply.fail(0, String.valueOf(e.getMessage()));
                }
            }
            JSONObject json = new JSONObject();
            json.put("m_istatus", reply.status);
            json.put("m_strMessage", reply.message);
            json.put("m_object", reply.data);
            body = json.toJSONString().getBytes(StandardCharsets.UTF_8);
            code = 200;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if ("GET".equals(exchange.getRequestMethod()) && (body = file(path)).length > 0) {
            code = 200;
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                    : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The file at the path: a PNG in a colour of its own, an SVGA stand-in, the kefu page; or none. */
    private static byte[] file(String path) throws IOException {
        if (path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) {
                image.setRGB(i % 64, i / 64, path.hashCode() & 0xffffff);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        }
        if (path.endsWith(".svga")) {
            return ("SVGA stand-in " + path).getBytes(StandardCharsets.UTF_8);
        }
        if (path.endsWith("/kefu.html")) {
            return ("<html><head><meta charset=\"utf-8\"><title>Customer service</title></head><body>"
                    + "<h1>Customer service</h1><p>Write to us any time; we answer within a day.</p>"
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
        }
        return new byte[0];
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
