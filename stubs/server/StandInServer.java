// Stand-in for the app's backend, which can't be had: one process that serves every host name the
// app posts to (mapped to this machine by the test JVM's hosts file) on http (80) and https (443),
// routes `index.php?app=X&act=Y` to the handlers that the *Api classes register, and answers
// {"status":0|n,"msg":...,"data":...} in the shapes of the app's entity classes. Its state lives in
// State; GET requests for other paths serve pictures (catalogue art, uploads, QR codes).
// Usage: java -cp <classes:gson:zxing> StandInServer <keystore.p12> <uploads dir> <loopback address>

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /** Picture host: catalogue art, uploads and QR codes are served from here. */
    static final String IMG = "http://img.shop.example/";
    private static final Map<String, Route> ROUTES = new HashMap<>();
    static File uploads;

    /** A handler for one app+act: it returns the whole reply (see ok/reply). */
    interface Route {
        Map<String, Object> handle(Req req) throws Refused;
    }

    /** A checked mistake: answered as {"status":status,"msg":msg}. */
    static class Refused extends Exception {
        final int status;

        Refused(String msg) {
            this(1, msg);
        }

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static void route(String app, String act, Route route) {
        ROUTES.put(app + "&" + act, route);
    }

    /** A handler for a script that the app posts to by its path, without app= (e.g. "Pay/WePay.php"). */
    static void path(String path, Route route) {
        ROUTES.put(path, route);
    }

    static Map<String, Object> reply(int status, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> reply = reply(0, msg);
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> ok(Object data) {
        return ok("成功", data);
    }

    /** URL of a picture that holds the QR code of the given text. */
    static String qrUrl(String text) {
        return IMG + "qr/" + URLEncoder.encode(text, StandardCharsets.UTF_8) + ".png";
    }

    public static void main(String[] args) throws Exception {
        uploads = new File(args[1]);
        uploads.mkdirs();
        State.load();
        AccountApi.register();
        ShopApi.register();
        WalletApi.register();
        AgentApi.register();

        HttpServer http = HttpServer.create(new InetSocketAddress(args[2], 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(args[2], 443), 50);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StandInServer::serve);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
        System.out.println("stand-in server listening on " + args[2] + ":80 and :443");
    }

    private static void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = Req.parseForm(exchange.getRequestURI().getRawQuery());
            if (path.endsWith("index.php") || path.endsWith(".php")) {
                Req req = new Req(exchange, query);
                String key = query.containsKey("app") ? query.get("app") + "&" + query.get("act") : path.substring(1);
                Route route = ROUTES.get(key);
                Map<String, Object> reply;
                if (route == null) {
                    reply = reply(404, "没有这个接口: " + key);
                } else {
                    try {
                        synchronized (State.class) {
                            reply = route.handle(req);
                        }
                    } catch (Refused refused) {
                        reply = reply(refused.status, refused.getMessage());
                    }
                }
                System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.get("status"));
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] picture = picture(path);
                send(exchange, picture == null ? 404 : 200, "image/png", picture == null ? new byte[0] : picture);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client is gone
            }
        }
    }

    /** Uploads as stored, QR codes drawn from their text, the seed's pictures drawn in a colour of their own. */
    private static byte[] picture(String path) throws Exception {
        if (path.startsWith("/uploads/")) {
            File file = new File(uploads, path.substring("/uploads/".length()));
            return file.isFile() && file.getParentFile().equals(uploads) ? Files.readAllBytes(file.toPath()) : null;
        }
        BufferedImage image;
        if (path.startsWith("/qr/") && path.endsWith(".png")) {
            String text = URLDecoder.decode(path.substring(4, path.length() - 4), StandardCharsets.UTF_8);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
        } else {
            if (!State.pictures.contains(path.substring(1))) {
                return null;
            }
            image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xFF) / 255f, 0.5f, 0.9f));
            g.fillRect(0, 0, 200, 200);
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
