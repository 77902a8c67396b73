package in.shopview.smartsavanaguard.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The backend stand-in's in-memory society: named tables of JSON rows, loaded from the seed file
 * {@code stubs/server/society.json}, and the files uploaded to it.
 */
public final class Society {
    final JSONObject data;
    final Map<String, byte[]> files = new HashMap<>();

    private Society(JSONObject data) {
        this.data = data;
    }

    static Society load() throws Exception {
        String seed = System.getProperty("standin.seed", "stubs/server/society.json");
        return new Society(new JSONObject(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)));
    }

    /** The table's rows; a table the seed lacks starts empty. */
    public JSONArray table(String name) throws Exception {
        if (!data.has(name)) data.put(name, new JSONArray());
        return data.getJSONArray(name);
    }

    /** A setting of the society (the seed's "settings" object). */
    public JSONObject settings() throws Exception {
        if (!data.has("settings")) data.put("settings", new JSONObject());
        return data.getJSONObject("settings");
    }

    /** The first row whose field equals the value (ignoring case), or null. */
    public JSONObject find(String table, String key, String value) throws Exception {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (!value.isEmpty() && row.optString(key).equalsIgnoreCase(value)) return row;
        }
        return null;
    }

    /** Copies of the rows whose field equals the value (ignoring case); an empty value matches all. */
    public JSONArray where(String table, String key, String value) throws Exception {
        JSONArray rows = table(table);
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (value.isEmpty() || row.optString(key).equalsIgnoreCase(value)) out.put(new JSONObject(row.toString()));
        }
        return out;
    }

    /** Adds the row with the next free number in its id field, and returns it. */
    public JSONObject insert(String table, String idKey, JSONObject row) throws Exception {
        JSONArray rows = table(table);
        long max = 0;
        for (int i = 0; i < rows.length(); i++) {
            max = Math.max(max, rows.getJSONObject(i).optLong(idKey));
        }
        row.put(idKey, String.valueOf(max + 1));
        rows.put(row);
        return row;
    }

    /** Removes the rows whose field equals the value; tells whether any was there. */
    public boolean remove(String table, String key, String value) throws Exception {
        JSONArray rows = table(table);
        boolean removed = false;
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (rows.getJSONObject(i).optString(key).equalsIgnoreCase(value)) {
                rows.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** Keeps the bytes and returns the URL, on the given host, that serves them back. */
    public String storeFile(String host, byte[] bytes, String extension) {
        String name = "file" + (files.size() + 1) + "." + extension;
        files.put(name, bytes);
        return "https://" + host + "/uploads/" + name;
    }
}
