package in.shopview.smartsavanaguard.utilities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.Iterator;

import in.shopview.smartsavanaguard.models.User;

/**
 * Shared helpers for the app's preferences and the signed-in customer record, which is kept as
 * JSON under the preference named after {@link User}.
 */
public class GlobalMethods {
    private static RequestQueue requestQueue;

    /** The app's one request queue, for the callers that are not a screen of their own. */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void saveValueInSharedPreferences(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveBooleanValueInSharedPreferences(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /** Returns "" for a key that was never saved. */
    public static String getFromSharedPreferences(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    /** Returns "-1" when no customer is stored, or the stored customer lacks the field. */
    public static String getCustomerField(Context context, String field) {
        try {
            return new JSONObject(getFromSharedPreferences(context, User.class.getSimpleName())).getString(field);
        } catch (Exception e) {
            return "-1";
        }
    }

    public static void setCustomerField(Context context, String field, String value) {
        JSONObject customer;
        try {
            customer = new JSONObject(getFromSharedPreferences(context, User.class.getSimpleName()));
        } catch (Exception e) {
            customer = new JSONObject();
        }
        try {
            customer.put(field, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveValueInSharedPreferences(context, User.class.getSimpleName(), customer.toString());
    }

    /** Turns a JSON object's text into string extras; anything else gives an empty Bundle. */
    public static Bundle getBundleFromString(String data) {
        Bundle bundle = new Bundle();
        try {
            JSONObject object = new JSONObject(data);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bundle.putString(key, object.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Intent.ACTION_CALL when the call permission is granted, else Intent.ACTION_DIAL, which needs
     * none and lets the user place the call from the dialer.
     */
    public static String callAction(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
    }
}
