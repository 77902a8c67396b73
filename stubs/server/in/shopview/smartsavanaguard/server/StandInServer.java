package in.shopview.smartsavanaguard.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the society backend (and for the push and image hosts the app names): an HTTPS
 * server on port 443 of this machine, reached through the hosts file and trust store that
 * android-res.sh makes. Every answer is computed by the handlers from the request and the
 * {@link Society} model, which they change.
 *
 * <p>Started once per JVM; Robolectric may load this class in several sandboxes, so the running
 * server is kept in the System properties, and tests reset or read the model over HTTP
 * ({@code /standin/reset}, {@code /standin/model}), never through statics.
 */
public final class StandInServer {

    /** One call the backend serves; a null answer is an HTTP 404, as for an unknown call. */
    public interface Handler {
        Object answer(Call call) throws Exception;
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private Society society;

    private StandInServer() throws Exception {
        society = Society.load();
        SignInMods.register(this);
        VisitorMods.register(this);
        HelperMods.register(this);
        GuardMods.register(this);
        NoticeMods.register(this);
    }

    /**
     * Serves a mod on any endpoint; {@code "endpoint:MOD"} serves it on that endpoint only,
     * {@code "GET:path-prefix"} and {@code "POST:/path"} serve plain requests by path.
     */
    void on(String key, Handler handler) {
        handlers.put(key, handler);
    }

    /** Starts the server unless this JVM already runs one. */
    public static void start() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperties().get("standin.server") != null) return;
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("test.tls.dir", "target/test-tls") + "/server.p12")) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            // Under Robolectric Conscrypt is the first provider and the JDK's own TLS fails to
            // start, so the server takes Conscrypt's when it is there.
            Provider conscrypt = Security.getProvider("Conscrypt");
            SSLContext ssl = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            String ip = System.getProperty("standin.ip", "127.0.0.1");
            HttpsServer server = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            StandInServer standIn = new StandInServer();
            server.createContext("/", standIn::serve);
            server.start();
            System.getProperties().put("standin.server", server);
        }
    }

    private synchronized void serve(HttpExchange ex) {
        try {
            Call call = new Call(ex, society);
            String path = ex.getRequestURI().getPath();
            Object answer;
            if (path.equals("/standin/reset")) {
                society = Society.load();
                answer = new JSONObject().put("status", "200");
            } else if (path.equals("/standin/model")) {
                answer = society.data;
            } else if (path.startsWith("/uploads/")) {
                byte[] file = society.files.get(path.substring("/uploads/".length()));
                reply(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
                return;
            } else {
                Handler handler = find(call);
                answer = handler == null ? null : handler.answer(call);
                if (answer == null) {
                    reply(ex, 404, "application/json", "{\"status\":\"404\",\"status_message\":\"Not Found\"}"
                            .getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            reply(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(ex, 500, "application/json", ("{\"status\":\"500\",\"status_message\":" + JSONObject.quote(String.valueOf(e))
                        + "}").getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private Handler find(Call call) {
        if (!call.mod.isEmpty()) {
            Handler handler = handlers.get(call.endpoint + ":" + call.mod);
            return handler != null ? handler : handlers.get(call.mod);
        }
        String best = null;
        for (String key : handlers.keySet()) {
            String prefix = call.method + ":";
            if (key.startsWith(prefix) && call.path.startsWith(key.substring(prefix.length()))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : handlers.get(best);
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] out) throws Exception {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
