/*
 * Stand-in for the game's servers, on this machine (stubs/hosts points their names here). Over HTTPS
 * at port 443, with the key in the trust store that the build makes (javax.net.ssl.trustStore):
 * member.vendor.example verifies a login (q=3auth): ok 0 with a uid made from the posted sid;
 * pss-a.obvator.com activates an account with a code (q=3auth_n). Over HTTP at port 80:
 * pay.vendor.example signs an order (/ucf/sign_rsa.php): an MD5 over its sorted fields, refused
 * for an order without an account or an order id.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServers {

    private final HttpServer[] servers;

    private GameServers(HttpServer... servers) {
        this.servers = servers;
    }

    public static GameServers start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/ucf/sign_rsa.php", serve(GameServers::sign));
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secure.createContext("/Member.ashx", serve(GameServers::member));
        server.start();
        secure.start();
        return new GameServers(server, secure);
    }

    public void stop(int delay) {
        for (HttpServer server : servers) {
            server.stop(delay);
        }
    }

    /** TLS with the servers' key from the trust store that the build makes. */
    private static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    /** A request that the handler can't read gets 400. */
    private static HttpHandler serve(Handler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                reply(exchange, 400, "{\"msg\":\"bad request\"}");
            }
        };
    }

    private static void member(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = body(exchange);
        if ("3auth".equals(query.get("q"))) {
            String sid = body.startsWith("{") ? new JSONObject(body).optString("sid") : body.trim();
            reply(exchange, 200, sid.isEmpty() ? "{\"ok\":1,\"msg\":\"no sid\"}"
                    : "{\"ok\":0,\"uid\":\"ucfU" + digest("SHA-1", sid).substring(0, 12) + "\"}");
        } else if ("3auth_n".equals(query.get("q"))) {
            String code = query.getOrDefault("code", "");
            reply(exchange, 200, code.isEmpty() ? "{\"ok\":1,\"msg\":\"no code\"}"
                    : "{\"ok\":0,\"did\":\"" + query.get("did") + "\",\"code\":\"" + code + "\"}");
        } else {
            reply(exchange, 404, "{}");
        }
    }

    private static void sign(HttpExchange exchange) throws Exception {
        JSONObject order = new JSONObject(body(exchange));
        if (order.optString("accountId").isEmpty() || order.optString("cpOrderId").isEmpty()) {
            reply(exchange, 400, "{\"msg\":\"order needs accountId and cpOrderId\"}");
            return;
        }
        TreeMap<String, String> fields = new TreeMap<>();
        for (java.util.Iterator<String> keys = order.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, order.optString(key));
        }
        StringBuilder text = new StringBuilder();
        fields.forEach((key, value) -> text.append(key).append('=').append(value).append('&'));
        reply(exchange, 200, new JSONObject().put("sign", digest("MD5", text.toString())).toString());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
