package in.shopview.smartsavanaguard.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The backend stand-in's calls for guards, society contacts, members and reports.
 */
final class GuardMods {
    private static final String DUTY_STAMP = "yyyy-MM-dd HH:mm:ss";

    static void register(StandInServer s) {
        // The duty locations by the name of their group: {"Main Gate": [{location_id, location_name}], ...}.
        s.on("SOCIETY_LOCATION", call -> {
            JSONObject groups = new JSONObject();
            JSONArray locationGroups = call.society.table("locations");
            for (int i = 0; i < locationGroups.length(); i++) {
                JSONObject group = locationGroups.getJSONObject(i);
                JSONArray spots = new JSONArray();
                JSONArray rows = call.society.where("duty_locations", "location_group_id", group.getString("location_group_id"));
                for (int j = 0; j < rows.length(); j++) {
                    spots.put(new JSONObject().put("location_id", rows.getJSONObject(j).getString("location_id"))
                            .put("location_name", rows.getJSONObject(j).getString("location_name")));
                }
                groups.put(group.getString("location_name"), spots);
            }
            return Call.ok(groups);
        });

        // A guard put on duty at a location. A guard with red out entries needs the forced gate-in.
        s.on("GUARD_GATE_IN", call -> gateIn(call, false));
        s.on("GUARD_FORCE_GATE_IN", call -> gateIn(call, true));

        s.on("GUARD_RELOCATION", call -> {
            JSONObject guard = call.society.find("guards", "guard_id", call.get("guard_id"));
            if (guard == null) return Call.fail("406", "Guard Not Found");
            if (!guard.optString("on_duty").equalsIgnoreCase("yes")) return Call.fail("406", "Guard Not On Duty");
            JSONObject location = call.society.find("duty_locations", "location_id", call.get("location_id"));
            if (location == null) return Call.fail("406", "Please Select Location");
            placeAt(guard, location);
            return Call.ok(guard);
        });

        s.on("GUARD_GATE_OUT", call -> {
            JSONObject guard = call.society.find("guards", "guard_id", call.get("guard_id"));
            if (guard == null) return Call.fail("406", "Guard Not Found");
            if (!guard.optString("on_duty").equalsIgnoreCase("yes")) return Call.fail("406", "Guard Not On Duty");
            guard.put("on_duty", "no").put("location_id", "").put("location_group_id", "");
            JSONArray duties = call.society.table("guard_duties");
            for (int i = 0; i < duties.length(); i++) {
                JSONObject duty = duties.getJSONObject(i);
                if (duty.getString("guard_id").equals(guard.getString("guard_id")) && duty.optString("out_time").isEmpty()) {
                    duty.put("out_time", now(DUTY_STAMP)).put("out_by", call.get("duty_guard_id"));
                }
            }
            return Call.ok(guard);
        });

        // The guard on duty at the tower (any guard on duty when no tower is given) and the incharges' numbers.
        s.on("TOWER_DUTY_GUARD", call -> {
            JSONObject settings = call.society.settings();
            JSONObject answer = new JSONObject().put("security_incharge", settings.optString("security_incharge"))
                    .put("maintenance_incharge", settings.optString("maintenance_incharge")).put("guard_name", "");
            for (JSONObject guard : onDuty(call.society)) {
                if (call.get("tower_name").isEmpty() || guard.getString("location_group_name").equalsIgnoreCase(call.get("tower_name"))) {
                    for (Iterator<String> keys = guard.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        answer.put(key, guard.get(key));
                    }
                    break;
                }
            }
            return Call.ok(answer);
        });

        s.on("DUTY_GUARD_LIST", call -> Call.list(new JSONArray(onDuty(call.society))));

        // The doses a guard took; a dose already on record is kept.
        s.on("GUARD_VACCINATION", call -> {
            JSONObject guard = call.society.find("guards", "guard_id", call.get("guard_id"));
            if (guard == null) return Call.fail("406", "Guard Not Found");
            JSONObject doses = guard.optJSONObject("vaccine_list");
            if (doses == null) guard.put("vaccine_list", doses = new JSONObject());
            for (String dose : new String[]{"first", "second"}) {
                JSONObject given = call.data.optJSONObject(dose + "_vaccine");
                if (given != null && !given.optString("vaccine_type").isEmpty() && doses.optString(dose + "_vaccine_type").isEmpty()) {
                    doses.put(dose + "_vaccine_type", given.optString("vaccine_type"))
                            .put(dose + "_vaccine_date", given.optString("vaccine_date"))
                            .put(dose + "_reg_num", given.optString("reg_number"));
                }
            }
            return Call.ok(guard);
        });

        // A new guard of the society, with a card number and QR code of its own.
        s.on("GUARD_REG", call -> {
            if (call.get("guard_name").isEmpty() || call.get("guard_mobile").isEmpty()) {
                return Call.fail("406", "Please enter name and mobile");
            }
            if (call.society.find("guards", "guard_mobile", call.get("guard_mobile")) != null) {
                return Call.fail("406", "Mobile Already Registered");
            }
            JSONObject guard = call.society.insert("guards", "guard_id", new JSONObject()
                    .put("customer_id", "").put("guard_name", call.get("guard_name"))
                    .put("guard_mobile", call.get("guard_mobile")).put("guard_gender", call.get("guard_gender"))
                    .put("guard_address", call.get("guard_address"))
                    .put("profile_image", imageUrl(call.society, call.get("profile_image")))
                    .put("document_image", call.data.optJSONArray("document_image"))
                    .put("added_by", call.get("added_by")).put("on_duty", "no").put("location_group_id", ""));
            int number = 1000 + Integer.parseInt(guard.getString("guard_id"));
            guard.put("card_number", "G" + number).put("qr_code", "GQR" + number);
            return Call.ok(guard);
        });

        s.on("DAY_REPORT", GuardMods::dayReport);

        // A broadcast becomes a notification of the sender's tower.
        s.on("TOWER_BROADCAST", call -> {
            if (call.get("broadcast_title").isEmpty() || call.get("broadcast_text").isEmpty()) {
                return Call.fail("406", "Enter Title and Description");
            }
            JSONObject notification = call.society.insert("notifications", "notification_id", new JSONObject()
                    .put("society_id", call.get("society_id")).put("tower_name", call.get("tower_name"))
                    .put("notification_title", call.get("broadcast_title"))
                    .put("notification_text", call.get("broadcast_text"))
                    .put("notification_time", now("dd-MM-yyyy hh:mm a")).put("notification_image", "no_image")
                    .put("intent_type", "0").put("link_clickable", "").put("viewed", "no")
                    .put("sender_id", call.get("sender_id")).put("sender_type", call.get("sender_type")));
            return Call.ok(notification);
        });

        // The vehicles of the tower whose owners asked for a parking tag ("1") or got one ("2").
        s.on("GUARD_TAG_REQUEST", call -> {
            JSONArray out = new JSONArray();
            JSONArray vehicles = call.society.table("resident_vehicles");
            for (int i = 0; i < vehicles.length(); i++) {
                JSONObject vehicle = vehicles.getJSONObject(i);
                JSONObject resident = call.society.find("residents", "resident_id", vehicle.getString("resident_id"));
                if (vehicle.optString("tag_status").matches("[12]") && inTower(call.society, resident, call.get("tower_name"))) {
                    out.put(new JSONObject(vehicle.toString()).put("resident_name", resident.getString("name"))
                            .put("address", address(call.society, resident)));
                }
            }
            return Call.list(out);
        });

        s.on("VEHICLE_TAG_ISSUED", call -> {
            JSONObject vehicle = call.society.find("resident_vehicles", "vehicle_id", call.get("vehicle_id"));
            if (vehicle == null) return Call.fail("406", "Vehicle Not Found");
            if (!vehicle.optString("tag_status").equals("1")) return Call.fail("406", "No Tag Request");
            JSONArray vehicles = call.society.table("resident_vehicles");
            for (int i = 0; i < vehicles.length(); i++) {
                JSONArray tags = vehicles.getJSONObject(i).getJSONArray("tag_vehicle_list");
                for (int j = 0; j < tags.length(); j++) {
                    if (tags.getJSONObject(j).getString("parking_sticker").equalsIgnoreCase(call.get("parking_sticker"))) {
                        return Call.fail("406", "Sticker Already Issued");
                    }
                }
            }
            vehicle.put("tag_status", "2");
            vehicle.getJSONArray("tag_vehicle_list").put(new JSONObject().put("parking_sticker", call.get("parking_sticker"))
                    .put("vehicle_type", vehicle.getString("vehicle_type")).put("vehicle_number", vehicle.getString("display_number"))
                    .put("issued_by", call.get("guard_id")));
            return Call.ok(new JSONArray().put(vehicle));
        });

        s.on("VEHICLE_TAG_REQUEST", call -> {
            JSONObject vehicle = call.society.find("resident_vehicles", "vehicle_id", call.get("vehicle_id"));
            if (vehicle == null || !vehicle.getString("resident_id").equals(call.get("resident_id"))) {
                return Call.fail("406", "Vehicle Not Found");
            }
            vehicle.put("tag_status", "1");
            return Call.ok(new JSONArray().put(vehicle));
        });

        s.on("society-history:TOWER_VISITOR_LIST", GuardMods::towerHistory);

        // The society's contacts by group: {"emergency": [...], "important": [...], "utility": [...]}.
        s.on("SOCIETY_CONTACT", call -> {
            JSONObject groups = new JSONObject().put("emergency", new JSONArray()).put("important", new JSONArray())
                    .put("utility", new JSONArray());
            JSONArray contacts = call.society.table("society_contacts");
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject contact = contacts.getJSONObject(i);
                groups.getJSONArray(contact.getString("contact_group")).put(new JSONObject()
                        .put("contact_title", contact.getString("contact_title")).put("contact_name", contact.getString("contact_name"))
                        .put("contact_number", contact.getString("contact_number")));
            }
            return Call.ok(groups);
        });

        s.on("RESIDENT_LIST", GuardMods::residentList);

        s.on("SOCIETY_TOWER", call -> {
            JSONArray names = new JSONArray();
            JSONArray towers = call.society.table("towers");
            for (int i = 0; i < towers.length(); i++) names.put(towers.getJSONObject(i).getString("tower_name"));
            return Call.list(names);
        });

        s.on("SOCIETY_PROFESSION", call -> {
            List<String> names = new ArrayList<>();
            JSONArray residents = call.society.table("residents");
            for (int i = 0; i < residents.length(); i++) {
                String profession = residents.getJSONObject(i).optString("profession");
                if (!profession.isEmpty() && !names.contains(profession)) names.add(profession);
            }
            return Call.list(new JSONArray(names));
        });

        // The family members of the resident's flat.
        s.on("FAMILY_LIST", call -> Call.list(call.society.where("family_members", "resident_id", call.get("resident_id"))));

        // Complaints of the resident, or of the whole society when no resident is given.
        s.on("COMPLAINT_LIST", call -> {
            JSONArray out = new JSONArray();
            JSONArray complaints = call.society.where("complaints", "resident_id", call.get("resident_id"));
            for (int i = 0; i < complaints.length(); i++) {
                JSONObject complaint = complaints.getJSONObject(i);
                if (call.get("complaint_status").isEmpty() || complaint.getString("complaint_status").equals(call.get("complaint_status"))) {
                    out.put(complaint);
                }
            }
            return Call.list(out);
        });

        s.on("COMPLAINT_CANCELLED", call -> {
            JSONObject complaint = call.society.find("complaints", "complaint_id", call.get("complaint_id"));
            if (complaint == null) return Call.fail("406", "Complaint Not Found");
            if (!complaint.getString("complaint_status").equals("1")) return Call.fail("406", "Complaint Can Not Be Cancelled");
            complaint.put("complaint_status", "4").put("complaint_status_name", "Cancelled");
            return Call.ok(new JSONArray().put(complaint));
        });
    }

    private static Object gateIn(Call call, boolean force) throws Exception {
        JSONObject guard = call.society.find("guards", "guard_id", call.get("guard_id"));
        if (guard == null) return Call.fail("406", "Guard Not Found");
        JSONObject location = call.society.find("duty_locations", "location_id", call.get("location_id"));
        if (location == null) return Call.fail("406", "Please Select Location");
        if (guard.optString("on_duty").equalsIgnoreCase("yes")) return Call.fail("406", "Guard Already On Duty");
        if (!force && guard.optInt("red_out_count") > 0) return Call.fail("406", "Guard Has Red Out Entries");
        placeAt(guard, location);
        guard.put("on_duty", "yes").put("red_out_count", "0");
        call.society.insert("guard_duties", "duty_id", new JSONObject().put("guard_id", guard.getString("guard_id"))
                .put("location_id", location.getString("location_id")).put("in_time", now(DUTY_STAMP)).put("out_time", "")
                .put("temperature", call.get("temperature")).put("remark_comment", call.get("remark_comment"))
                .put("in_by", call.get("duty_guard_id")).put("forced", force ? "yes" : "no"));
        return Call.ok(guard);
    }

    private static void placeAt(JSONObject guard, JSONObject location) throws Exception {
        guard.put("location_id", location.getString("location_id")).put("location_group_id", location.getString("location_group_id"));
    }

    /** The guards on duty, each with its location and group names, the gate's phone and its doses. */
    private static List<JSONObject> onDuty(Society society) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray guards = society.table("guards");
        for (int i = 0; i < guards.length(); i++) {
            JSONObject guard = guards.getJSONObject(i);
            if (!guard.optString("on_duty").equalsIgnoreCase("yes")) continue;
            JSONObject location = society.find("duty_locations", "location_id", guard.optString("location_id"));
            JSONObject group = society.find("locations", "location_group_id", guard.optString("location_group_id"));
            JSONObject doses = guard.optJSONObject("vaccine_list");
            out.add(new JSONObject().put("guard_id", guard.getString("guard_id")).put("guard_name", guard.getString("guard_name"))
                    .put("guard_mobile", guard.getString("guard_mobile")).put("profile_image", guard.optString("profile_image"))
                    .put("location_name", location == null ? "" : location.getString("location_name"))
                    .put("device_number", location == null ? "" : location.optString("device_number"))
                    .put("location_group_name", group == null ? "" : group.getString("location_name"))
                    .put("vaccine_list", doses == null ? new JSONObject() : doses));
        }
        return out;
    }

    private static String imageUrl(Society society, String imageId) throws Exception {
        JSONObject image = imageId.isEmpty() ? null : society.find("temp_images", "image_id", imageId);
        return image == null ? "" : image.optString("full_path");
    }

    /** Whether the resident lives in the tower; a name that is no tower (a gate) covers every tower. */
    private static boolean inTower(Society society, JSONObject resident, String towerName) throws Exception {
        JSONObject tower = society.find("towers", "tower_name", towerName);
        return tower == null || (resident != null && resident.getString("tower_id").equals(tower.getString("tower_id")));
    }

    private static String address(Society society, JSONObject resident) throws Exception {
        JSONObject flat = society.find("flats", "address_id", resident.getString("address_id"));
        return flat == null ? "" : flat.getString("full_address");
    }

    private static Object residentList(Call call) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray residents = call.society.table("residents");
        String search = call.get("searchKey").toLowerCase(Locale.ROOT);
        for (int i = 0; i < residents.length(); i++) {
            JSONObject resident = residents.getJSONObject(i);
            String address = address(call.society, resident);
            if (!inTower(call.society, resident, call.get("tower_name"))) continue;
            if (!call.get("profession").isEmpty() && !resident.optString("profession").equalsIgnoreCase(call.get("profession"))) continue;
            if (!(resident.getString("name") + " " + resident.getString("mobile") + " " + address).toLowerCase(Locale.ROOT).contains(search)) continue;
            JSONArray family = call.society.where("family_members", "resident_id", resident.getString("resident_id"));
            rows.add(new JSONObject().put("resident_id", resident.getString("resident_id"))
                    .put("resident_name", resident.getString("name")).put("reg_mobile", resident.getString("mobile"))
                    .put("address", address).put("address_id", resident.getString("address_id"))
                    .put("profession", resident.optString("profession")).put("society_id", call.get("society_id"))
                    .put("customer_id", resident.optString("customer_id"))
                    .put("app_install", resident.optString("customer_id").isEmpty() ? "0" : "1")
                    .put("device_id", resident.optString("device_id")).put("profile_image", resident.optString("profile_image"))
                    .put("family_count", String.valueOf(family.length()))
                    .put("covid_flag", resident.optString("covid_flag", "0"))
                    .put("first_vaccination", resident.optString("first_vaccination", "0"))
                    .put("second_vaccination", resident.optString("second_vaccination", "0"))
                    .put("mobile_display", resident.optString("mobile_display", "1")));
        }
        rows.sort((a, b) -> a.optString("resident_name").compareToIgnoreCase(b.optString("resident_name")));
        if (call.get("ordering").equalsIgnoreCase("desc")) Collections.reverse(rows);
        int start = call.get("start").isEmpty() ? 0 : Integer.parseInt(call.get("start"));
        int limit = call.get("limit").isEmpty() || call.get("limit").equals("0") ? rows.size() : Integer.parseInt(call.get("limit"));
        return Call.list(new JSONArray(rows.subList(Math.min(start, rows.size()), Math.min(start + limit, rows.size()))));
    }

    /** Guest, vendor and helper ins and outs within the shift of the day (Day 06-18, Night 18-06). */
    private static Object dayReport(Call call) throws Exception {
        Date day = parse(call.get("report_date"));
        if (day == null) return Call.fail("406", "Select Date");
        boolean night = call.get("report_shift").equalsIgnoreCase("Night");
        long start = day.getTime() + (night ? 18 : 6) * 3600_000L;
        long end = start + 12 * 3600_000L;
        int[] counts = new int[6];
        JSONArray visitors = call.society.table("visitors");
        for (int i = 0; i < visitors.length(); i++) {
            JSONObject visitor = visitors.getJSONObject(i);
            int kind = visitor.optString("visitor_type").equalsIgnoreCase("Guest") ? 0
                    : visitor.optString("visitor_type").equalsIgnoreCase("Vendor") ? 2 : -1;
            if (kind < 0) continue;
            if (within(visitor.optString("in_time"), start, end)) counts[kind]++;
            if (within(visitor.optString("out_time"), start, end)) counts[kind + 1]++;
        }
        JSONArray helpers = call.society.table("helpers");
        for (int i = 0; i < helpers.length(); i++) {
            if (within(helpers.getJSONObject(i).optString("last_check_in"), start, end)) counts[4]++;
            if (within(helpers.getJSONObject(i).optString("last_check_out"), start, end)) counts[5]++;
        }
        SimpleDateFormat shown = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        return Call.ok(new JSONObject().put("start_date", shown.format(new Date(start))).put("end_date", shown.format(new Date(end)))
                .put("total_guest_in", String.valueOf(counts[0])).put("total_guest_out", String.valueOf(counts[1]))
                .put("total_vendor_in", String.valueOf(counts[2])).put("total_vendor_out", String.valueOf(counts[3]))
                .put("total_helper_in", String.valueOf(counts[4])).put("total_helper_out", String.valueOf(counts[5])));
    }

    /** The tower's guest, vendor and helper entries between the two days, as the filter and search key pick them. */
    private static Object towerHistory(Call call) throws Exception {
        Date from = parse(call.get("start_date"));
        Date to = parse(call.get("end_date"));
        if (from == null || to == null) return Call.fail("406", "Invalid Date");
        long start = from.getTime();
        long end = to.getTime() + 24 * 3600_000L;
        String type = call.get("filterType").toUpperCase(Locale.ROOT);
        String search = call.get("searchKey").toLowerCase(Locale.ROOT);
        JSONObject tower = call.society.find("towers", "tower_name", call.get("tower_name"));
        JSONArray guests = new JSONArray();
        JSONArray vendors = new JSONArray();
        JSONArray visitors = call.society.table("visitors");
        for (int i = 0; i < visitors.length(); i++) {
            JSONObject visitor = visitors.getJSONObject(i);
            String kind = visitor.optString("visitor_type").toUpperCase(Locale.ROOT);
            JSONObject flat = call.society.find("flats", "flat_no", visitor.optString("flat_number"));
            JSONObject resident = flat == null ? null : call.society.find("residents", "address_id", flat.getString("address_id"));
            if (!within(visitor.optString("in_time"), start, end) || !(type.equals("ALL") || type.equals(kind))
                    || !(visitor.optString("visitor_name") + " " + visitor.optString("visitor_mobile")).toLowerCase(Locale.ROOT).contains(search)
                    || tower != null && (flat == null || !flat.getString("tower_id").equals(tower.getString("tower_id"))
                    && !visitor.optString("tower_name").equalsIgnoreCase(tower.getString("tower_name")))) {
                continue;
            }
            JSONObject row = new JSONObject().put("visitor_id", visitor.getString("visitor_id"))
                    .put("visitor_address", visitor.optString("visitor_address"))
                    .put("visiting_address", flat == null ? visitor.optString("tower_name") : flat.getString("full_address"))
                    .put("visitor_mobile", visitor.optString("visitor_mobile")).put("visitor_image", visitor.optString("visitor_image"))
                    .put("visitor_type", visitor.optString("visitor_type")).put("visitor_name", visitor.optString("visitor_name"))
                    .put("visitor_purpose", visitor.optString("visitor_purpose"))
                    .put("resident_name", resident == null ? "" : resident.optString("name"))
                    .put("temperature", visitor.optString("gate_in_temperature")).put("check_in", visitor.optString("in_time"));
            if (kind.equals("GUEST")) guests.put(row);
            if (kind.equals("VENDOR")) vendors.put(row);
        }
        JSONArray helperRows = new JSONArray();
        JSONArray helpers = call.society.table("helpers");
        for (int i = 0; (type.equals("ALL") || type.equals("HELPER")) && i < helpers.length(); i++) {
            JSONObject helper = helpers.getJSONObject(i);
            if (!within(helper.optString("last_check_in"), start, end)
                    || !(helper.optString("helper_name") + " " + helper.optString("helper_mobile")).toLowerCase(Locale.ROOT).contains(search)
                    || tower != null && !servesTower(call.society, helper, tower.getString("tower_id"))) {
                continue;
            }
            JSONObject helperType = call.society.find("helper_types", "helper_type", helper.optString("helper_type"));
            helperRows.put(new JSONObject().put("history_id", helper.getString("helper_id"))
                    .put("helper_type_name", helperType == null ? "" : helperType.getString("helper_type_name"))
                    .put("card_number", helper.optString("card_number")).put("helper_name", helper.optString("helper_name"))
                    .put("helper_mobile", helper.optString("helper_mobile")).put("profile_image", helper.optString("profile_image"))
                    .put("check_in_time", helper.optString("last_check_in")).put("check_in_temperature", helper.optString("temperature")));
        }
        return Call.ok(new JSONObject().put("guest_history", guests).put("vendor_history", vendors).put("helper_history", helperRows));
    }

    private static boolean servesTower(Society society, JSONObject helper, String towerId) throws Exception {
        JSONArray flats = helper.optJSONArray("resident_flat");
        for (int i = 0; flats != null && i < flats.length(); i++) {
            JSONObject flat = society.find("flats", "address_id", flats.getJSONObject(i).optString("address_id"));
            if (flat != null && flat.getString("tower_id").equals(towerId)) return true;
        }
        return false;
    }

    private static boolean within(String time, long start, long end) {
        Date at = parse(time);
        return at != null && at.getTime() >= start && at.getTime() < end;
    }

    /** A day or a time in any of the forms the app and the stand-in write. */
    private static Date parse(String text) {
        for (String pattern : new String[]{"dd-MM-yyyy hh:mm a", "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
                format.setLenient(false);
                ParsePosition at = new ParsePosition(0);
                Date date = format.parse(text, at);
                if (date != null && at.getIndex() == text.length()) return date;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    private GuardMods() {
    }
}
