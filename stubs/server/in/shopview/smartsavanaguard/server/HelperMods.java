package in.shopview.smartsavanaguard.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The backend stand-in's calls for helpers and staff: types, registration (pending approval),
 * appointments, card validity, vaccination and covid test records, and who is in. A helper is
 * {@code inside} once gated in, and {@code checked_in} at a tower after that; gate out, or check
 * out from the list of those in, lets the helper out. Staff are simply inside or not.
 *
 * <p>The screens read a helper's {@code gate_in} and {@code check_in} flags, and a staff
 * member's {@code check_in}: "1" when inside, else "0".
 */
final class HelperMods {
    private static final String DAY = "dd-MM-yyyy";
    private static final String TIME = "dd-MM-yyyy HH:mm:ss";

    static void register(StandInServer s) {
        s.on("master-list:SOCIETY_HELPER_TYPE", call -> Call.list(call.society.where("helper_types", "helper_type", "")));
        s.on("master-list:SOCIETY_STAFF_TYPE", call -> Call.list(call.society.where("staff_types", "staff_type", "")));

        s.on("society-helper:HELPER_REG", call -> {
            String name = call.get("helper_name");
            String card = call.get("card_number");
            if (name.isEmpty() || card.isEmpty() || call.get("helper_mobile").isEmpty()) {
                return Call.fail("406", "Name, Card Number and Contact Required");
            }
            if (call.society.find("helper_types", "helper_type", call.get("helper_type")) == null) {
                return Call.fail("406", "Invalid Helper Type");
            }
            if (helperByCard(call.society, card) != null) return Call.fail("406", "Card Number Already Registered");
            JSONObject row = new JSONObject();
            for (String key : new String[]{"helper_type", "helper_name", "helper_mobile", "helper_gender", "local_address",
                    "permanent_address", "card_number", "police_verify", "added_by", "added_type"}) {
                row.put(key, call.get(key));
            }
            row.put("qr_code", "").put("profile_image", imageUrl(call.society, call.get("profile_image")))
                    .put("document_image", imageUrls(call.society, call.data.optJSONArray("document_image")))
                    .put("reference_detail", call.data.optJSONArray("reference_detail") == null ? new JSONArray()
                            : call.data.getJSONArray("reference_detail"))
                    .put("valid_upto", "").put("status", "Pending").put("inside", "no").put("checked_in", "no")
                    .put("last_check_in", "").put("resident_flat", new JSONArray()).put("vaccine_list", new JSONObject());
            JSONObject added = call.society.insert("helpers", "helper_id", row);
            return Call.ok(new JSONObject().put("helper_id", added.getString("helper_id")).put("status", "Pending"));
        });

        s.on("society-helper:HELPER_DETAIL", call -> {
            JSONObject helper = helperByCard(call.society, call.get("card_number"));
            return helper == null ? Call.fail("406", "Helper Not Found") : Call.ok(helperOut(call.society, helper));
        });

        s.on("society-helper:HELPER_VALIDITY", call -> {
            JSONObject helper = call.society.find("helpers", "helper_id", call.get("helper_id"));
            if (helper == null) return Call.fail("406", "Helper Not Found");
            Date end = day(call.get("end_date"));
            if (end == null) return Call.fail("406", "Invalid Date");
            helper.put("valid_upto", new SimpleDateFormat(DAY, Locale.ROOT).format(end)).put("renewed_by", call.get("guard_id"));
            return Call.ok(helperOut(call.society, helper));
        });

        s.on("society-helper:HELPER_GATE_IN", call -> {
            JSONObject helper = call.society.find("helpers", "helper_id", call.get("helper_id"));
            if (helper == null) return Call.fail("406", "Helper Not Found");
            if (isIn(helper)) return Call.fail("406", "Helper Already In");
            String refusal = refusal(helper);
            return refusal != null ? Call.fail("406", refusal) : Call.ok(gateIn(call, helper));
        });
        s.on("society-helper:HELPER_FOURCE_GATE_IN", call -> {
            JSONObject helper = call.society.find("helpers", "helper_id", call.get("helper_id"));
            return helper == null ? Call.fail("406", "Helper Not Found") : Call.ok(gateIn(call, helper));
        });
        s.on("society-helper:HELPER_GATE_OUT", call -> helperOutOfGate(call));
        s.on("society-helper:HELPER_CHECK_OUT", call -> helperOutOfGate(call));
        s.on("society-helper:HELPER_CHECK_IN", call -> {
            JSONObject helper = call.society.find("helpers", "helper_id", call.get("helper_id"));
            if (helper == null) return Call.fail("406", "Helper Not Found");
            if (!isIn(helper)) return Call.fail("406", "Please Gate in First !");
            if (helper.optString("checked_in").equals("yes")) return Call.fail("406", "Helper Already Checked In");
            helper.put("checked_in", "yes").put("last_check_in", now()).put("temperature", call.get("temperature"));
            if (!call.get("remark_comment").isEmpty()) {
                JSONArray remarks = helper.optJSONArray("remark_list");
                if (remarks == null) helper.put("remark_list", remarks = new JSONArray());
                remarks.put(new JSONObject().put("remark", call.get("remark_comment")).put("guard_id", call.get("guard_id"))
                        .put("remark_time", helper.getString("last_check_in")));
            }
            return Call.ok(helperOut(call.society, helper));
        });

        s.on("society-helper:HELPER_LIST", call -> {
            String search = call.get("searchKey").toLowerCase(Locale.ROOT);
            String card = call.get("card_number");
            List<JSONObject> rows = new ArrayList<>();
            JSONArray helpers = call.society.table("helpers");
            for (int i = 0; i < helpers.length(); i++) {
                JSONObject helper = helpers.getJSONObject(i);
                boolean match = card.isEmpty() ? contains(search, helper, "helper_mobile", "helper_name", "card_number")
                        : card.equalsIgnoreCase(helper.optString("card_number")) || card.equalsIgnoreCase(helper.optString("qr_code"));
                if (match) rows.add(helperOut(call.society, helper));
            }
            return Call.list(ordered(rows, "helper_id", call.get("ordering")));
        });
        s.on("society-helper:TOWER_CHECK_IN_LIST", call -> {
            List<JSONObject> rows = new ArrayList<>();
            JSONArray helpers = call.society.table("helpers");
            String search = call.get("searchKey").toLowerCase(Locale.ROOT);
            for (int i = 0; i < helpers.length(); i++) {
                JSONObject helper = helpers.getJSONObject(i);
                if (isIn(helper) && contains(search, helper, "helper_mobile", "helper_name", "card_number")) {
                    JSONObject row = helperOut(call.society, helper);
                    rows.add(row.put("check_in_time", helper.optString("last_check_in"))
                            .put("remark_list", helper.optJSONArray("remark_list") == null ? new JSONArray() : helper.getJSONArray("remark_list")));
                }
            }
            return Call.list(ordered(rows, "helper_id", call.get("ordering")));
        });

        s.on("society-helper:HELPER_VACCINATION", call -> {
            JSONObject helper = call.society.find("helpers", "helper_id", call.get("helper_id"));
            if (helper == null) return Call.fail("406", "Helper Not Found");
            JSONObject doses = helper.optJSONObject("vaccine_list");
            if (doses == null) helper.put("vaccine_list", doses = new JSONObject());
            boolean given = false;
            String[][] parts = {{"first_vaccine", "first_"}, {"second_vaccine", "second_"}};
            for (String[] part : parts) {
                JSONObject dose = call.data.optJSONObject(part[0]);
                String type = dose == null ? "" : dose.optString("vaccine_type");
                if (type.isEmpty() || type.equalsIgnoreCase("Select Dose Type")) continue;
                doses.put(part[1] + "vaccine_type", type).put(part[1] + "vaccine_date", dose.optString("vaccine_date"))
                        .put(part[1] + "reg_num", dose.optString("reg_number"));
                given = true;
            }
            return given ? Call.ok(helperOut(call.society, helper)) : Call.fail("406", "Select Dose");
        });
        s.on("society-helper:HELPER_COVID_TEST", call -> {
            JSONObject helper = call.society.find("helpers", "helper_id", call.get("helper_id"));
            if (helper == null) return Call.fail("406", "Helper Not Found");
            if (day(call.get("test_date")) == null) return Call.fail("406", "Select Test Date");
            helper.put("covid_test", call.get("covid_test")).put("test_date", call.get("test_date"));
            return Call.ok(helperOut(call.society, helper));
        });

        s.on("society-helper:APPOINT_HELPER_LIST", call -> {
            List<JSONObject> rows = new ArrayList<>();
            JSONArray appointments = call.society.table("appointments");
            for (int i = 0; i < appointments.length(); i++) {
                JSONObject appointment = appointments.getJSONObject(i);
                if (!appointment.optString("resident_id").equals(call.get("resident_id"))) continue;
                JSONObject helper = call.society.find("helpers", "helper_id", appointment.optString("helper_id"));
                if (helper != null) rows.add(helperOut(call.society, helper));
            }
            return Call.list(new JSONArray(rows));
        });
        s.on("society-helper:APPOINT_HELPER_ADD", call -> {
            JSONObject helper = call.society.find("helpers", "helper_id", call.get("helper_id"));
            if (helper == null) return Call.fail("406", "Helper Not Found");
            if (appointment(call) >= 0) return Call.fail("406", "Helper Already Appointed");
            call.society.table("appointments").put(new JSONObject().put("resident_id", call.get("resident_id"))
                    .put("helper_id", helper.getString("helper_id")));
            JSONObject resident = call.society.find("residents", "resident_id", call.get("resident_id"));
            if (resident != null) {
                helper.getJSONArray("resident_flat").put(new JSONObject().put("address_id", resident.getString("address_id"))
                        .put("resident_id", resident.getString("resident_id")).put("notify_status", "1").put("allow_status", "1"));
            }
            return Call.ok(helperOut(call.society, helper));
        });
        s.on("society-helper:APPOINT_HELPER_DEL", call -> {
            int at = appointment(call);
            if (at < 0) return Call.fail("406", "Helper Not Appointed");
            call.society.table("appointments").remove(at);
            JSONObject helper = call.society.find("helpers", "helper_id", call.get("helper_id"));
            JSONArray flats = helper == null ? new JSONArray() : helper.getJSONArray("resident_flat");
            for (int i = flats.length() - 1; i >= 0; i--) {
                if (flats.getJSONObject(i).optString("resident_id").equals(call.get("resident_id"))) flats.remove(i);
            }
            return Call.ok(new JSONArray());
        });

        s.on("society-staff:STAFF_REG", call -> {
            if (call.get("staff_name").isEmpty() || call.get("staff_mobile").isEmpty()) {
                return Call.fail("406", "Name and Contact Required");
            }
            if (call.society.find("staff_types", "staff_type", call.get("staff_type")) == null) {
                return Call.fail("406", "Invalid Staff Type");
            }
            JSONObject row = new JSONObject();
            for (String key : new String[]{"staff_type", "staff_name", "staff_mobile", "staff_gender", "local_address",
                    "permanent_address", "police_verify", "added_by", "added_type"}) {
                row.put(key, call.get(key));
            }
            row.put("card_number", "").put("qr_code", "").put("profile_image", imageUrl(call.society, call.get("profile_image")))
                    .put("document_image", imageUrls(call.society, call.data.optJSONArray("document_image")))
                    .put("valid_upto", "").put("status", "Pending").put("inside", "no").put("last_check_in", "");
            JSONObject added = call.society.insert("staff", "staff_id", row);
            return Call.ok(new JSONObject().put("staff_id", added.getString("staff_id")).put("status", "Pending"));
        });
        s.on("society-staff:STAFF_DETAIL", call -> {
            JSONObject staff = staff(call);
            return staff == null ? Call.fail("406", "Staff Not Found") : Call.ok(staffOut(call.society, staff));
        });
        s.on("society-staff:STAFF_GATE_IN", call -> {
            JSONObject staff = staff(call);
            if (staff == null) return Call.fail("406", "Staff Not Found");
            if (staff.optString("inside").equals("yes")) return Call.fail("406", "Staff Already In");
            if (!staff.optString("status").equalsIgnoreCase("Approved")) return Call.fail("406", "Staff Approval Pending");
            return Call.ok(staffIn(call, staff));
        });
        s.on("society-staff:STAFF_FOURCE_GATE_IN", call -> {
            JSONObject staff = staff(call);
            return staff == null ? Call.fail("406", "Staff Not Found") : Call.ok(staffIn(call, staff));
        });
        s.on("society-staff:STAFF_CHECK_IN", call -> {
            JSONObject staff = staff(call);
            if (staff == null) return Call.fail("406", "Staff Not Found");
            if (staff.optString("inside").equals("yes")) return Call.fail("406", "Staff Already In");
            return Call.ok(staffIn(call, staff));
        });
        s.on("society-staff:STAFF_CHECK_OUT", call -> {
            JSONObject staff = staff(call);
            if (staff == null) return Call.fail("406", "Staff Not Found");
            if (!staff.optString("inside").equals("yes")) return Call.fail("406", "Staff Not In");
            staff.put("inside", "no").put("last_check_out", now());
            return Call.ok(staffOut(call.society, staff));
        });
        s.on("society-staff:STAFF_LIST", call -> {
            String search = call.get("searchKey").toLowerCase(Locale.ROOT);
            String id = call.get("staff_id");
            List<JSONObject> rows = new ArrayList<>();
            JSONArray staff = call.society.table("staff");
            for (int i = 0; i < staff.length(); i++) {
                JSONObject row = staff.getJSONObject(i);
                boolean match = id.isEmpty() ? contains(search, row, "staff_mobile", "staff_name", "staff_id") : isStaff(row, id);
                if (match) rows.add(staffOut(call.society, row));
            }
            return Call.list(ordered(rows, "staff_id", call.get("ordering")));
        });
    }

    /** The helper whose card number or QR code is given, or null. */
    private static JSONObject helperByCard(Society society, String card) throws Exception {
        JSONObject helper = society.find("helpers", "card_number", card);
        return helper != null ? helper : society.find("helpers", "qr_code", card);
    }

    private static boolean isIn(JSONObject helper) {
        return helper.optString("inside").equals("yes");
    }

    /** Why a normal gate-in is refused (approval pending, card expired), or null. */
    private static String refusal(JSONObject helper) {
        if (!helper.optString("status").equalsIgnoreCase("Approved")) return "Helper Approval Pending";
        return valid(helper) ? null : "Helper Card Expired";
    }

    private static JSONObject gateIn(Call call, JSONObject helper) throws Exception {
        helper.put("inside", "yes").put("last_check_in", now()).put("temperature", call.get("temperature"))
                .put("gate_in_by", call.get("guard_id"));
        return helperOut(call.society, helper);
    }

    /** Gate out, or check out from the list of helpers in: the helper leaves. */
    private static JSONObject helperOutOfGate(Call call) throws Exception {
        JSONObject helper = call.society.find("helpers", "helper_id", call.get("helper_id"));
        if (helper == null) return Call.fail("406", "Helper Not Found");
        if (!isIn(helper)) return Call.fail("406", "Helper Not In");
        helper.put("inside", "no").put("checked_in", "no").put("last_check_out", now()).put("gate_out_by", call.get("guard_id"));
        return Call.ok(helperOut(call.society, helper));
    }

    /** Whether the card's validity date is today or later. */
    private static boolean valid(JSONObject helper) {
        Date upto = day(helper.optString("valid_upto"));
        return upto != null && !upto.before(day(new SimpleDateFormat(DAY, Locale.ROOT).format(new Date())));
    }

    /** A copy of the helper's row as the screens read it: type name, flats' addresses, in/out. */
    private static JSONObject helperOut(Society society, JSONObject helper) throws Exception {
        JSONObject out = new JSONObject(helper.toString());
        JSONObject type = society.find("helper_types", "helper_type", helper.optString("helper_type"));
        out.put("helper_type_name", type == null ? "" : type.getString("helper_type_name"));
        out.put("gate_in", isIn(helper) ? "1" : "0").put("check_in", isIn(helper) ? "1" : "0");
        JSONArray flats = out.optJSONArray("resident_flat");
        for (int i = 0; flats != null && i < flats.length(); i++) {
            JSONObject flat = society.find("flats", "address_id", flats.getJSONObject(i).optString("address_id"));
            flats.getJSONObject(i).put("full_address", flat == null ? "" : flat.getString("full_address"));
        }
        return out;
    }

    /** The staff member whose id, card number or QR code the request's staff_id names. */
    private static JSONObject staff(Call call) throws Exception {
        JSONArray staff = call.society.table("staff");
        for (int i = 0; i < staff.length(); i++) {
            if (isStaff(staff.getJSONObject(i), call.get("staff_id"))) return staff.getJSONObject(i);
        }
        return null;
    }

    private static boolean isStaff(JSONObject staff, String key) {
        return !key.isEmpty() && (key.equalsIgnoreCase(staff.optString("staff_id"))
                || key.equalsIgnoreCase(staff.optString("card_number")) || key.equalsIgnoreCase(staff.optString("qr_code")));
    }

    private static JSONObject staffIn(Call call, JSONObject staff) throws Exception {
        staff.put("inside", "yes").put("last_check_in", now()).put("temperature", call.get("temperature"))
                .put("check_in_by", call.get("guard_id"));
        return staffOut(call.society, staff);
    }

    private static JSONObject staffOut(Society society, JSONObject staff) throws Exception {
        JSONObject type = society.find("staff_types", "staff_type", staff.optString("staff_type"));
        return new JSONObject(staff.toString()).put("staff_type_name", type == null ? "" : type.getString("staff_type_name"))
                .put("check_in", staff.optString("inside").equals("yes") ? "1" : "0");
    }

    /** Index of the request's resident-helper appointment, or -1. */
    private static int appointment(Call call) throws Exception {
        JSONArray appointments = call.society.table("appointments");
        for (int i = 0; i < appointments.length(); i++) {
            JSONObject row = appointments.getJSONObject(i);
            if (row.optString("resident_id").equals(call.get("resident_id")) && row.optString("helper_id").equals(call.get("helper_id"))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean contains(String search, JSONObject row, String... keys) {
        if (search.isEmpty()) return true;
        for (String key : keys) {
            if (row.optString(key).toLowerCase(Locale.ROOT).contains(search)) return true;
        }
        return false;
    }

    /** The rows by id, newest first when the ordering is "desc". */
    private static JSONArray ordered(List<JSONObject> rows, String idKey, String ordering) {
        rows.sort((a, b) -> Long.compare(a.optLong(idKey), b.optLong(idKey)));
        if (ordering.equalsIgnoreCase("desc")) java.util.Collections.reverse(rows);
        return new JSONArray(rows);
    }

    private static String imageUrl(Society society, String imageId) throws Exception {
        JSONObject image = imageId.isEmpty() ? null : society.find("temp_images", "image_id", imageId);
        return image == null ? "" : image.optString("full_path");
    }

    private static JSONArray imageUrls(Society society, JSONArray ids) throws Exception {
        JSONArray urls = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String url = imageUrl(society, ids.optString(i));
            if (!url.isEmpty()) urls.put(url);
        }
        return urls;
    }

    /** A day written d-M-yyyy (as the date pickers write it), or null. */
    private static Date day(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("d-M-yyyy", Locale.ROOT);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat(TIME, Locale.ROOT).format(new Date());
    }

    private HelperMods() {
    }
}
