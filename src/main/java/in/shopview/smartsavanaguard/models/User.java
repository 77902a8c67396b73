/*
 * Wraps a user record held as an org.json JSONObject. The object can be supplied directly,
 * replaced later, or parsed from a JSON string, and can be turned back into a string. The class
 * also exposes static key-name strings that none of its own methods read.
 */
package in.shopview.smartsavanaguard.models;

import in.shopview.smartsavanaguard.activities.ProfileScreen;

import org.json.JSONObject;

public class User {
    private JSONObject userObject;

    public static String CUSTOMER_ID = "customer_id";
    public static String MOBILE = "mobile";
    public static String NAME = "full_name";
    public static String EMAIL = "email";
    public static String PROFESSION = "profession";
    public static String ADDRESS = "address";
    public static String PROFILE_IMAGE = "profile_image_url";
    public static String MOBILE_VERIFIED = "mobile_verified";
    public static String USERNAME = "username";
    public static String REGISTER_BY = "register_by";
    public static String residentId = "resident_id";


    public static String societyList = "society_list";
    public static String societyName = "society_name";
    public static String societyid = "society_id";


    /**
     * Ignores its argument and leaves userObject null, so getUserObjectString throws
     * NullPointerException until a setter supplies an object.
     */
    public User(ProfileScreen profileScreen) {
    }

    public User(JSONObject userObject) {
        this.userObject = userObject;
    }

    public JSONObject getUserObject() {
        return userObject;
    }

    public void setUserObject(JSONObject userObject) {
        this.userObject = userObject;
    }
    /**
     * The text is parsed before the field is assigned, so malformed input throws (org.json raises
     * JSONException) and the previous userObject is kept.
     */
    public void setUserObjectFromString(String userObjectString) throws Exception {
        userObject = new JSONObject(userObjectString);
    }
    public String getUserObjectString() {
        return userObject.toString();
    }

}
