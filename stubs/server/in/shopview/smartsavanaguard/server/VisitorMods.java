/*
 * Registers the visitor handlers, which change the Society tables in place and answer with copies
 * built by describe, adding the flat's first resident, its address and a tower_history entry for
 * each check-in. createPass opens a visit with status "in", and passOut closes it and stamps
 * check_out on its open check-ins. checkIn refuses an open check-in at the flat unless it was
 * denied or force_in is "1"; approve and checkOut then act on every matching row. The visitor
 * lists take only visits still "in", filtered by visitor_type and searchKey, and some are also
 * sorted by the sorting field or paged by start and limit.
 */
package in.shopview.smartsavanaguard.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The backend stand-in's calls for visitors, passes, vehicles and parking.
 *
 * <p>Tables: "visitors" (one row per visit: the pass made at the gate, "status" in/out),
 * "visitor_checkins" (a visitor sent to a flat: approval_status 0 waiting / 1 approved /
 * 2 denied, notify_status 1 notified / 0 resident not reachable / 3 notified again after a
 * force-in, checked_out), "visitor_passes" (passes residents issued in advance, found by their
 * code), "resident_vehicles" (kept by the guards' calls), "vehicle_tags" (a pass tagged to a visitor's vehicle) and
 * "temp_images" (uploaded photos).
 */
final class VisitorMods {

    static void register(StandInServer s) {
        s.on("master-image-upload:TEMP_IMAGE_UPLOAD", VisitorMods::uploadImage);
        s.on("society-visitor:VISITOR_FIND", VisitorMods::find);
        s.on("society-visitor:CREATE_VISITOR_PASS", VisitorMods::createPass);
        s.on("society-visitor:SOCIETY_VISITOR_LIST", call -> Call.list(page(call, inside(call))));
        s.on("society-visitor:VISITOR_OUT_SEARCH_LIST", call -> Call.list(inside(call)));
        s.on("society-visitor:VISITOR_LIST", call -> Call.list(page(call, sorted(call, inside(call)))));
        s.on("society-visitor:VISITOR_CHECK", call -> Call.list(inside(call)));
        s.on("society-visitor:VISITOR_PASS_OUT", VisitorMods::passOut);
        s.on("society-visitor:VISITOR_DETAIL", call -> {
            JSONObject visitor = call.society.find("visitors", "visitor_id", call.get("visitor_id"));
            return visitor == null ? Call.notFound() : Call.ok(describe(call.society, visitor));
        });
        s.on("society-visitor:VISITOR_CHECK_IN", VisitorMods::checkIn);
        s.on("society-visitor:VISITOR_DENY_STATUS", VisitorMods::denyStatus);
        s.on("society-visitor:APPROVED_VISITOR", VisitorMods::approve);
        s.on("society-visitor:TOWER_CHECK_IN_LIST", VisitorMods::towerCheckIns);
        s.on("society-visitor:VISITOR_CHECK_OUT", VisitorMods::checkOut);
        s.on("society-visitor:PARKING_DETAIL", VisitorMods::parking);
        s.on("society-visitor:VISITOR_VEHICLE_UPDATE", call -> {
            JSONObject visitor = call.society.find("visitors", "visitor_id", call.get("visitor_id"));
            if (visitor == null) return Call.fail("201", "Visitor Not Found");
            visitor.put("vehicle_number", call.get("vehicle_number")).put("parking_number", call.get("parking_number"));
            return Call.ok(describe(call.society, visitor));
        });
        s.on("visitor-vehicle-tag:ADD_VISITOR", call -> {
            String pass = call.get("pass_id");
            if (pass.isEmpty()) return Call.fail("201", "Scan the pass first");
            if (call.society.find("vehicle_tags", "pass_id", pass) != null) return Call.fail("201", "Pass currently in use");
            JSONObject tag = new JSONObject().put("pass_id", pass);
            for (String key : new String[]{"visitor_name", "mobile", "location", "vehicle_number"}) {
                tag.put(key, call.get(key));
            }
            return Call.ok(call.society.insert("vehicle_tags", "tag_id", tag));
        });
        s.on("visitor-vehicle-tag:DELETE_VISITOR", call -> call.society.remove("vehicle_tags", "pass_id", call.get("pass_id"))
                ? Call.ok(new JSONObject().put("pass_id", call.get("pass_id"))) : Call.notFound());
        s.on("GET:/sapi/v3/get-visitor-details/", call -> {
            JSONObject tag = call.society.find("vehicle_tags", "pass_id", call.endpoint);
            return tag == null ? null : Call.ok(new JSONObject(tag.toString()));
        });
    }

    /** A photo sent as Base64 in the flat body; kept and served back at its full_path. */
    private static Object uploadImage(Call call) throws Exception {
        String data = call.json.optString("file_data");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) return Call.fail("400", "Image Required");
        JSONObject image = call.society.insert("temp_images", "image_id", new JSONObject()
                .put("image_type", call.json.optString("image_type")).put("file_name", call.json.optString("file_name"))
                .put("full_path", call.society.storeFile(call.host, bytes, "jpg")));
        return Call.answer("202", "Image Uploaded", new JSONObject(image.toString()));
    }

    /** The last visit of the phone number, or the pass issued in advance under the code. */
    private static Object find(Call call) throws Exception {
        String key = call.get("searchKey");
        JSONArray rows = new JSONArray();
        if (call.get("search_type").equals("guest_pass")) {
            JSONObject pass = call.society.find("visitor_passes", "gate_pass", key);
            if (pass != null) rows.put(new JSONObject(pass.toString()));
        } else {
            JSONArray visits = call.society.where("visitors", "visitor_mobile", key);
            if (!key.isEmpty() && visits.length() > 0) rows.put(visits.getJSONObject(visits.length() - 1));
        }
        return Call.list(rows);
    }

    private static Object createPass(Call call) throws Exception {
        if (call.get("visitor_name").isEmpty() || call.get("visitor_mobile").isEmpty()) {
            return Call.fail("201", "Visitor name and mobile are required");
        }
        JSONObject visitor = new JSONObject();
        for (String key : new String[]{"visitor_type", "visitor_name", "visitor_mobile", "visitor_address", "vehicle_type",
                "vehicle_number", "visitor_purpose", "visitor_desc", "tower_name", "remark", "gate_pass", "guard_id",
                "customer_id", "entry_start", "entry_end", "checkin_flag"}) {
            visitor.put(key, call.get(key));
        }
        String vehicle = call.get("vehicle_number");
        boolean state = vehicle.length() > 2 && Character.isLetter(vehicle.charAt(0)) && Character.isLetter(vehicle.charAt(1));
        visitor.put("vehicle_first_digit", state ? vehicle.substring(0, 2) : "")
                .put("vehicle_last_digit", state ? vehicle.substring(2) : vehicle)
                .put("flat_number", call.get("flat_no"))
                .put("gate_in_temperature", call.get("temperature"))
                .put("visitor_image", image(call.society, call.get("visitor_image")))
                .put("parking_number", "")
                .put("remark_list", new JSONArray())
                .put("status", "in").put("in_time", now()).put("out_time", "");
        call.society.insert("visitors", "visitor_id", visitor);
        if (!call.get("gate_pass").isEmpty()) {
            JSONObject pass = call.society.find("visitor_passes", "gate_pass", call.get("gate_pass"));
            if (pass != null) pass.put("used_by", visitor.getString("visitor_id"));
        }
        return Call.ok(describe(call.society, visitor));
    }

    private static Object passOut(Call call) throws Exception {
        JSONObject visitor = call.society.find("visitors", "visitor_id", call.get("visitor_id"));
        if (visitor == null) return Call.fail("201", "Visitor Not Found");
        if (!visitor.optString("status").equals("in")) return Call.fail("201", "Visitor Already Out");
        visitor.put("status", "out").put("out_time", now()).put("out_guard_id", call.get("guard_id"));
        JSONArray checkins = call.society.table("visitor_checkins");
        for (int i = 0; i < checkins.length(); i++) {
            JSONObject checkin = checkins.getJSONObject(i);
            if (checkin.optString("visitor_id").equals(visitor.getString("visitor_id")) && checkin.optString("check_out").isEmpty()) {
                checkin.put("check_out", now());
            }
        }
        return Call.ok(describe(call.society, visitor));
    }

    /** Sends the visitor to a flat: the flat's resident is asked, or asked again after a force-in. */
    private static Object checkIn(Call call) throws Exception {
        JSONObject visitor = call.society.find("visitors", "visitor_id", call.get("visitor_id"));
        if (visitor == null || !visitor.optString("status").equals("in")) return Call.fail("201", "Visitor Not Found");
        JSONObject resident = resident(call.society, call.get("flat_no"));
        if (resident == null) return Call.fail("201", "No Resident at this Flat");
        JSONObject checkin = checkin(call.society, call.get("visitor_id"), call.get("flat_no"));
        boolean force = call.get("force_in").equals("1");
        if (checkin != null && !checkin.optString("check_out").isEmpty()) checkin = null;
        if (checkin != null && !force && !checkin.optString("approval_status").equals("2")) {
            return Call.fail("201", "Visitor Already Checked In");
        }
        if (checkin == null) {
            checkin = call.society.insert("visitor_checkins", "history_id", new JSONObject()
                    .put("visitor_id", call.get("visitor_id")).put("flat_no", call.get("flat_no")));
        }
        checkin.put("tower_name", call.get("tower_name")).put("guard_id", call.get("guard_id"))
                .put("temperature", call.get("temperature")).put("resident_id", resident.optString("resident_id"))
                .put("approval_status", "0").put("deny_reason", "").put("approval_by", "")
                .put("notify_status", force ? "3" : resident.optString("app_user").equals("yes") ? "1" : "0")
                .put("check_in", now()).put("check_out", "");
        visitor.put("gate_in_temperature", call.get("temperature"));
        return Call.ok(new JSONObject(checkin.toString()));
    }

    private static Object denyStatus(Call call) throws Exception {
        JSONObject checkin = checkin(call.society, call.get("visitor_id"), call.get("flat_no"));
        if (checkin == null) return Call.fail("201", "Visitor Not Checked In");
        JSONObject resident = call.society.find("residents", "resident_id", checkin.optString("resident_id"));
        return Call.ok(new JSONObject(checkin.toString())
                .put("deny_status", checkin.optString("approval_status").equals("2") ? "1" : "0")
                .put("resident_name", resident == null ? "" : resident.optString("name"))
                .put("resident_mobile", resident == null ? "" : resident.optString("mobile")));
    }

    /** The guard lets the visitor in on the residents' behalf: every waiting check-in is approved. */
    private static Object approve(Call call) throws Exception {
        JSONArray checkins = call.society.table("visitor_checkins");
        int approved = 0;
        for (int i = 0; i < checkins.length(); i++) {
            JSONObject checkin = checkins.getJSONObject(i);
            if (checkin.optString("visitor_id").equals(call.get("visitor_id")) && checkin.optString("approval_status").equals("0")) {
                checkin.put("approval_status", "1").put("approval_by", call.get("approval_by"));
                approved++;
            }
        }
        return approved == 0 ? Call.fail("201", "No Check In Waiting") : Call.ok(new JSONObject().put("visitor_id", call.get("visitor_id")));
    }

    /** Approved check-ins still inside, with their visitor's details. */
    private static Object towerCheckIns(Call call) throws Exception {
        JSONArray checkins = call.society.table("visitor_checkins");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < checkins.length(); i++) {
            JSONObject checkin = checkins.getJSONObject(i);
            JSONObject visitor = call.society.find("visitors", "visitor_id", checkin.optString("visitor_id"));
            if (visitor == null || !checkin.optString("approval_status").equals("1") || !checkin.optString("check_out").isEmpty()
                    || !matches(visitor, call.get("searchKey"), "") || !type(visitor, call.get("visitor_type"))
                    || !call.get("tower_name").isEmpty() && !call.get("tower_name").equalsIgnoreCase(checkin.optString("tower_name"))) {
                continue;
            }
            rows.put(describe(call.society, visitor).put("history_id", checkin.optString("history_id"))
                    .put("flat_number", checkin.optString("flat_no")).put("check_in", checkin.optString("check_in")));
        }
        return Call.list(rows);
    }

    private static Object checkOut(Call call) throws Exception {
        JSONArray checkins = call.society.table("visitor_checkins");
        int out = 0;
        for (int i = 0; i < checkins.length(); i++) {
            JSONObject checkin = checkins.getJSONObject(i);
            if (checkin.optString("visitor_id").equals(call.get("visitor_id")) && checkin.optString("approval_status").equals("1")
                    && checkin.optString("check_out").isEmpty()
                    && (call.get("history_id").isEmpty() || call.get("history_id").equals(checkin.optString("history_id")))
                    && (call.get("tower_name").isEmpty() || call.get("tower_name").equalsIgnoreCase(checkin.optString("tower_name")))) {
                checkin.put("check_out", now()).put("out_guard_id", call.get("guard_id"));
                out++;
            }
        }
        return out == 0 ? Call.fail("201", "Visitor Not Checked In") : Call.ok(new JSONObject().put("visitor_id", call.get("visitor_id")));
    }

    /**
     * Resident and visitor vehicles whose vehicle or parking number holds the search text, as
     * objects by id; on the "api" host (ParkingDetailsActivity) the visitor rows alone, as a list.
     */
    private static Object parking(Call call) throws Exception {
        String key = call.get("searchKey").toLowerCase(Locale.ROOT);
        JSONObject residents = new JSONObject();
        JSONArray vehicles = call.society.table("resident_vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            JSONObject vehicle = vehicles.getJSONObject(i);
            JSONObject sticker = vehicle.optJSONArray("tag_vehicle_list") == null ? null : vehicle.optJSONArray("tag_vehicle_list").optJSONObject(0);
            JSONObject row = new JSONObject().put("vehicle_number", vehicle.optString("display_number"))
                    .put("parking_number", sticker == null ? "" : sticker.optString("parking_sticker"));
            if (!parkingMatch(row, key)) continue;
            JSONObject resident = call.society.find("residents", "resident_id", vehicle.optString("resident_id"));
            JSONObject flat = resident == null ? null : call.society.find("flats", "address_id", resident.optString("address_id"));
            residents.put(vehicle.getString("vehicle_id"), row.put("vehicle_type", vehicle.optString("vehicle_type"))
                    .put("visitor_id", vehicle.getString("vehicle_id"))
                    .put("resident_name", resident == null ? "" : resident.optString("name"))
                    .put("reg_mobile", resident == null ? "" : resident.optString("mobile"))
                    .put("full_address", flat == null ? "" : flat.optString("full_address")));
        }
        JSONObject visitors = new JSONObject();
        JSONArray rows = new JSONArray();
        for (Object row : inside(call.society)) {
            JSONObject visitor = (JSONObject) row;
            if (visitor.optString("vehicle_number").isEmpty() || !parkingMatch(visitor, key)) continue;
            visitors.put(visitor.getString("visitor_id"), describe(call.society, visitor));
            rows.put(visitors.get(visitor.getString("visitor_id")));
        }
        if (call.host.startsWith("api.")) return Call.list(rows);
        if (residents.length() == 0 && visitors.length() == 0) return Call.notFound();
        return Call.ok(new JSONObject().put("resident", residents).put("visitor", visitors));
    }

    private static boolean parkingMatch(JSONObject row, String key) {
        return row.optString("vehicle_number").toLowerCase(Locale.ROOT).contains(key)
                || !key.isEmpty() && row.optString("parking_number").toLowerCase(Locale.ROOT).contains(key);
    }

    /** Visitors inside the society that match the request's type and search. */
    private static JSONArray inside(Call call) throws Exception {
        JSONArray rows = new JSONArray();
        for (Object row : inside(call.society)) {
            JSONObject visitor = (JSONObject) row;
            if (type(visitor, call.get("visitor_type")) && matches(visitor, call.get("searchKey"), call.get("search_by"))
                    && !(call.get("search_by").equals("VEHICLE") && visitor.optString("vehicle_number").isEmpty())) {
                rows.put(describe(call.society, visitor));
            }
        }
        return rows;
    }

    private static List<Object> inside(Society society) throws Exception {
        List<Object> in = new ArrayList<>();
        JSONArray visitors = society.table("visitors");
        for (int i = 0; i < visitors.length(); i++) {
            if (visitors.getJSONObject(i).optString("status").equals("in")) in.add(visitors.getJSONObject(i));
        }
        return in;
    }

    private static boolean type(JSONObject visitor, String type) {
        return type.isEmpty() || type.equalsIgnoreCase(visitor.optString("visitor_type"));
    }

    /** MOBILE and VEHICLE search their field; otherwise pass, mobile, vehicle and name are searched. */
    private static boolean matches(JSONObject visitor, String key, String by) {
        if (key.isEmpty()) return true;
        String k = key.toLowerCase(Locale.ROOT);
        String[] fields = by.equals("MOBILE") ? new String[]{"visitor_mobile"} : by.equals("VEHICLE") ? new String[]{"vehicle_number"}
                : new String[]{"gate_pass", "visitor_mobile", "vehicle_number", "visitor_name"};
        for (String field : fields) {
            if (visitor.optString(field).toLowerCase(Locale.ROOT).contains(k)) return true;
        }
        return false;
    }

    /** The rows from "start", at most "limit" of them, when the request pages. */
    private static JSONArray page(Call call, JSONArray rows) {
        int start = call.data.optInt("start", 0);
        int limit = call.data.optInt("limit", Integer.MAX_VALUE);
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, start); i < rows.length() && out.length() < limit; i++) {
            out.put(rows.opt(i));
        }
        return out;
    }

    private static JSONArray sorted(Call call, JSONArray rows) throws Exception {
        String field = call.get("sorting");
        if (field.isEmpty()) return rows;
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) list.add(rows.getJSONObject(i));
        list.sort((a, b) -> a.optString(field).compareToIgnoreCase(b.optString(field)));
        if (call.get("ordering").equalsIgnoreCase("desc")) java.util.Collections.reverse(list);
        return new JSONArray(list);
    }

    /** A copy of the visit with what the screens read beside it: host resident and tower history. */
    private static JSONObject describe(Society society, JSONObject visitor) throws Exception {
        JSONObject row = new JSONObject(visitor.toString());
        JSONObject resident = resident(society, visitor.optString("flat_number"));
        JSONObject flat = society.find("flats", "flat_no", visitor.optString("flat_number"));
        row.put("reg_mobile", resident == null ? "" : resident.optString("mobile"))
                .put("resident_name", resident == null ? "" : resident.optString("name"))
                .put("resident_mobile", resident == null ? "" : resident.optString("mobile"))
                .put("resident_address", flat == null ? "" : flat.optString("full_address"))
                .put("visiting_address", flat == null ? visitor.optString("tower_name") : flat.optString("full_address"));
        JSONArray history = new JSONArray();
        JSONArray checkins = society.where("visitor_checkins", "visitor_id", visitor.optString("visitor_id"));
        for (int i = 0; i < checkins.length(); i++) {
            JSONObject checkin = checkins.getJSONObject(i);
            JSONObject host = society.find("residents", "resident_id", checkin.optString("resident_id"));
            history.put(new JSONObject().put("history_id", checkin.optString("history_id"))
                    .put("visiting_address", checkin.optString("tower_name") + " " + checkin.optString("flat_no"))
                    .put("reg_mobile", host == null ? "" : host.optString("mobile"))
                    .put("deny_status", checkin.optString("approval_status").equals("2") ? "1" : "0")
                    .put("del_status", checkin.optString("check_out").isEmpty() ? "1" : "0"));
        }
        return row.put("tower_history", history);
    }

    /** The first resident of the flat with that number, or null. */
    private static JSONObject resident(Society society, String flatNo) throws Exception {
        JSONObject flat = society.find("flats", "flat_no", flatNo);
        return flat == null ? null : society.find("residents", "address_id", flat.optString("address_id"));
    }

    /** The visitor's latest check-in at the flat, or null. */
    private static JSONObject checkin(Society society, String visitorId, String flatNo) throws Exception {
        JSONArray checkins = society.table("visitor_checkins");
        for (int i = checkins.length() - 1; i >= 0; i--) {
            JSONObject checkin = checkins.getJSONObject(i);
            if (checkin.optString("visitor_id").equals(visitorId) && checkin.optString("flat_no").equalsIgnoreCase(flatNo)) {
                return checkin;
            }
        }
        return null;
    }

    private static String image(Society society, String imageId) throws Exception {
        JSONObject image = society.find("temp_images", "image_id", imageId);
        return image == null ? "" : image.optString("full_path");
    }

    private static String now() {
        return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(new Date());
    }

    private VisitorMods() {
    }
}
