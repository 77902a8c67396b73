// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid needs Google Play services
// and a Firebase project, neither of which can be had): hands out a token for this install, made
// once and kept in the app's private preferences.
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The install's identity: one token per install of the app.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The token of this install, made on first use. */
    public String getToken() {
        SharedPreferences preferences = application().getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }

    /** The running app, as the platform knows it (Firebase finds it through its init provider). */
    static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No application", e);
        }
    }
}
