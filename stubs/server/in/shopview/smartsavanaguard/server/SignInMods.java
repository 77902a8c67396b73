package in.shopview.smartsavanaguard.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

/**
 * The backend stand-in's calls for sign-in, duty in/out, dashboard and profile.
 */
final class SignInMods {

    static void register(StandInServer s) {
        // The phone sign-in service (stubs/android PhoneSignIn): the society's one-time code.
        s.on("phone-auth:PHONE_SIGN_IN", call -> {
            if (call.get("mobile").isEmpty() || !call.get("otp").equals(call.society.settings().optString("otp"))) {
                return Call.fail("401", "Invalid OTP");
            }
            return Call.ok(new JSONObject().put("uid", "uid-" + call.get("mobile")));
        });
        s.on("customer-reg:CUSTOMER_LOGIN", call -> {
            JSONObject customer = call.society.find("customers", "mobile", call.get("username"));
            if (customer == null) return Call.fail("202", "Please register to continue");
            customer.put("login_token", Long.toHexString(System.nanoTime()));
            customer.put("google_device_id", call.get("google_device_id"));
            return Call.ok(customerDetail(call.society, customer));
        });
        s.on("customer-reg:CUSTOMER_REG", call -> {
            String mobile = call.get("mobile");
            if (mobile.isEmpty()) return Call.fail("202", "Mobile Required");
            JSONObject customer = call.society.find("customers", "mobile", mobile);
            if (customer == null) {
                customer = call.society.insert("customers", "customer_id", new JSONObject().put("mobile", mobile)
                        .put("profile_image", "").put("login_token", "").put("society_list", new JSONArray()));
            }
            customer.put("name", call.get("name")).put("email", call.get("email"))
                    .put("google_device_id", call.get("google_device_id"));
            return Call.ok(new JSONObject().put("customer_id", customer.getString("customer_id"))
                    .put("profile_image", customer.optString("profile_image")));
        });
        s.on("customer-update-detail:PROFILE_IMAGE", call -> {
            JSONObject customer = call.society.find("customers", "customer_id", call.get("customer_id"));
            JSONObject image = call.data.optJSONObject("profileImage");
            if (customer == null) return Call.fail("202", "Customer Not Found");
            if (image == null || image.optString("file_data").isEmpty()) return Call.fail("202", "Image Required");
            byte[] bytes = Base64.getMimeDecoder().decode(image.getString("file_data"));
            customer.put("profile_image", call.society.storeFile(call.host, bytes, "jpg"));
            return Call.ok(new JSONObject().put("customer_id", customer.getString("customer_id"))
                    .put("profile_image", customer.getString("profile_image")));
        });
        s.on("customer-reg:CUSTOMER_LOGOUT", call -> {
            JSONObject customer = call.society.find("customers", "customer_id", call.get("customer_id"));
            if (customer == null) return Call.fail("202", "Customer Not Found");
            customer.put("login_token", "");
            return Call.ok(new JSONObject().put("customer_id", customer.getString("customer_id")));
        });
        s.on("customer-reg:SOCIETY_CUSTOMER_DETAIL", call -> {
            JSONObject customer = call.society.find("customers", "customer_id", call.get("customer_id"));
            if (customer == null) return Call.fail("202", "Customer Not Found");
            customer.put("app_version", call.get("app_version"));
            return Call.ok(customerDetail(call.society, customer));
        });
        s.on("society-login:SOCIETY_ENQUIRY", call -> {
            JSONObject row = new JSONObject();
            for (String key : new String[]{"contact_name", "contact_mobile", "contact_email", "enquiry_text", "society_name"}) {
                row.put(key, call.get(key));
            }
            return Call.ok(call.society.insert("enquiries", "enquiry_id", row));
        });
        s.on("society-guard:GUARD_DETAIL", call -> {
            JSONObject guard = guard(call);
            return guard == null ? Call.fail("406", "Guard Not Found") : Call.ok(new JSONObject(guard.toString()));
        });
        s.on("society-guard:DUTY_CHECK_IN", call -> duty(call, "yes"));
        s.on("society-guard:DUTY_CHECK_OUT", call -> duty(call, "no"));
    }

    /** The guard whose id, card number or QR code the request's guard_id names. */
    private static JSONObject guard(Call call) throws Exception {
        String key = call.get("guard_id");
        for (String field : new String[]{"card_number", "qr_code", "guard_id"}) {
            JSONObject guard = call.society.find("guards", field, key);
            if (guard != null) return guard;
        }
        return null;
    }

    /** Puts the guard on or off duty on the requesting device. */
    private static JSONObject duty(Call call, String onDuty) throws Exception {
        JSONObject guard = call.society.find("guards", "guard_id", call.get("guard_id"));
        if (guard == null) return Call.fail("406", "Guard Not Found");
        guard.put("on_duty", onDuty).put("device_id", onDuty.equals("yes") ? call.get("device_id") : "");
        return Call.ok(new JSONObject().put("guard_id", guard.getString("guard_id")).put("on_duty", onDuty));
    }

    /** The customer as sign-in and the dashboard read it: societies with their tile lists by role. */
    private static JSONObject customerDetail(Society society, JSONObject customer) throws Exception {
        JSONObject detail = new JSONObject(customer.toString());
        JSONArray societies = detail.optJSONArray("society_list");
        for (int i = 0; societies != null && i < societies.length(); i++) {
            JSONObject entry = societies.getJSONObject(i);
            JSONObject options = new JSONObject();
            JSONArray tiles = society.where("app_options", "role_type", entry.optString("role_type"));
            for (int t = 0; t < tiles.length(); t++) {
                JSONObject tile = tiles.getJSONObject(t);
                String section = (String) tile.remove("section");
                tile.remove("role_type");
                if (!options.has(section)) options.put(section, new JSONArray());
                options.getJSONArray(section).put(tile);
            }
            entry.put("display_app_option", options);
        }
        return detail;
    }

    private SignInMods() {
    }
}
