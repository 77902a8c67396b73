package in.shopview.smartsavanaguard.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * One request to the backend stand-in, with the app's envelope ({"mod", "data_arr"}) taken
 * apart, and the answers in the shapes the app reads.
 */
public final class Call {
    public final String method;
    public final String host;
    /** The path, e.g. {@code /sapi/v3/society-visitor}. */
    public final String path;
    /** The path's last part, e.g. {@code society-visitor}. */
    public final String endpoint;
    public final byte[] body;
    public final String contentType;
    /** The body as JSON, or an empty object. */
    public final JSONObject json;
    public final String mod;
    /** {@code data_arr} of the envelope, or an empty object. */
    public final JSONObject data;
    public final Society society;

    Call(HttpExchange ex, Society society) throws Exception {
        this.society = society;
        method = ex.getRequestMethod();
        host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        path = ex.getRequestURI().getPath();
        endpoint = path.substring(path.lastIndexOf('/') + 1);
        body = ex.getRequestBody().readAllBytes();
        contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JSONObject parsed;
        try {
            parsed = new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            parsed = new JSONObject();
        }
        json = parsed;
        mod = json.optString("mod");
        JSONObject dataArr = json.optJSONObject("data_arr");
        data = dataArr != null ? dataArr : new JSONObject();
    }

    /** A field of {@code data_arr} as text, "" when missing. */
    public String get(String key) {
        return data.optString(key);
    }

    /** {"status": "200", "status_message": "Success", "data": {"success": rows}}. */
    public static JSONObject ok(Object success) throws Exception {
        return answer("200", "Success", success);
    }

    /** A 200 answer whose list is empty: {"data": {"success": "Record Not Found"}}. */
    public static JSONObject notFound() throws Exception {
        return answer("200", "Record Not Found", "Record Not Found");
    }

    /** A list answer: the rows, or "Record Not Found" when there are none. */
    public static JSONObject list(JSONArray rows) throws Exception {
        return rows.length() == 0 ? notFound() : ok(rows);
    }

    /** A refusal with the given status and message; {@code data.success} holds the message too. */
    public static JSONObject fail(String status, String message) throws Exception {
        return answer(status, message, message);
    }

    public static JSONObject answer(String status, String message, Object success) throws Exception {
        return new JSONObject().put("status", status).put("status_message", message)
                .put("data", new JSONObject().put("success", success));
    }
}
