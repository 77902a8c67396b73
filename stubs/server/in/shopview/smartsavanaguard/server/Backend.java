package in.shopview.smartsavanaguard.server;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the running backend stand-in over HTTPS, as the app does: starts it, resets its model
 * to the seed, and reads the model back.
 */
public final class Backend {

    /** Starts the stand-in (once per JVM) and puts its model back to the seed. */
    public static void startFresh() throws Exception {
        StandInServer.start();
        get("/standin/reset");
    }

    /** The model's tables as JSON text. */
    public static String model() throws Exception {
        return get("/standin/model");
    }

    /** The body of a GET on the stand-in. */
    public static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example" + path).openConnection();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private Backend() {
    }
}
