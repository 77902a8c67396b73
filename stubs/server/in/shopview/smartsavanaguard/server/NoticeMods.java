package in.shopview.smartsavanaguard.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The backend stand-in's calls for notifications, offers, image uploads and push.
 */
final class NoticeMods {

    static void register(StandInServer s) {
        // The society's notifications that nobody has cleared yet, newest first.
        s.on("NOTIFICATION_LIST", call -> Call.list(open(call.society, call.get("society_id"))));

        // Clearing a notification (the list's delete icon) takes it off the list.
        s.on("NOTIFICATION_VIEW", call -> {
            JSONObject row = call.society.find("notifications", "notification_id", call.get("notification_id"));
            if (row == null) return Call.fail("202", "Notification not found");
            row.put("viewed", "yes");
            return Call.ok(row);
        });

        s.on("BUBBLE_NOTIFICATION", call -> Call.ok(new JSONObject()
                .put("notification_count", String.valueOf(open(call.society, call.get("society_id")).length()))));

        // OfferActivity's GET of the API's base address: the offers on show.
        s.on("GET:/sapi/v3/", call -> Call.list(call.society.where("offers", "society_id", "")));

        // Cloudinary's upload (multipart): keeps the file and answers as Cloudinary does.
        s.on("POST:/v1_1/", call -> {
            Map<String, byte[]> parts = multipart(call);
            byte[] file = parts.get("file");
            if (file == null || file.length == 0) {
                // Cloudinary sends this error with HTTP 400, but here it goes out as 200, because
                // the server replies 200 to any non-null answer.
                return new JSONObject().put("error", new JSONObject().put("message", "Missing required parameter - file"));
            }
            // Unlike Cloudinary, which rejects an upload with neither a signature nor an upload
            // preset, this stub keeps any file and always reports version 1 and format jpg.
            String url = call.society.storeFile("res.cloudinary.com", file, "jpg");
            String publicId = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
            JSONObject upload = new JSONObject().put("public_id", publicId).put("version", 1).put("format", "jpg")
                    .put("resource_type", "image").put("type", "upload").put("bytes", file.length)
                    .put("created_at", java.time.Instant.now().toString()).put("url", url).put("secure_url", url)
                    .put("cloud_name", call.path.split("/")[2]);
            call.society.table("uploads").put(upload);
            return upload;
        });

        // FCM's legacy send: records the message for its topic (or device) and answers its id.
        s.on("POST:/fcm/send", call -> {
            // FCM refuses a send that lacks a valid server key in its Authorization header, but
            // this stub never reads that header.
            if (call.json.optString("to").isEmpty()) {
                return new JSONObject().put("error", "MissingRegistration");
            }
            JSONObject message = call.society.insert("push_messages", "message_id", new JSONObject()
                    .put("to", call.json.getString("to"))
                    .put("data", call.json.optJSONObject("data"))
                    .put("notification", call.json.optJSONObject("notification")));
            return new JSONObject().put("message_id", Long.parseLong(message.getString("message_id")));
        });
    }

    private static JSONArray open(Society society, String societyId) throws Exception {
        JSONArray rows = society.where("notifications", "society_id", societyId);
        JSONArray out = new JSONArray();
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (!rows.getJSONObject(i).optString("viewed").equalsIgnoreCase("yes")) out.put(rows.getJSONObject(i));
        }
        return out;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(Call call) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = call.contentType.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = "--" + call.contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private NoticeMods() {
    }
}
