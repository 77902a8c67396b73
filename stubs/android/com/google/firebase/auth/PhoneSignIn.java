// Stand-in for Firebase Authentication's phone sign-in (firebase-auth needs Google Play services
// and a Firebase project, neither of which can be had): the one-time code sent to the phone is
// checked by the sign-in service on the society's backend, which answers the user's id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Signs a phone number in with the code it received.
 */
public final class PhoneSignIn {
    private static final String SERVICE_URL = "https://api.example/sapi/v3/phone-auth";
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /** Completes with the user's id when the code is right for the number, else fails with the service's message. */
    public static Task<String> signIn(final String phoneNumber, final String code) {
        return Tasks.call(EXECUTOR, () -> {
            JSONObject request = new JSONObject().put("mod", "PHONE_SIGN_IN")
                    .put("data_arr", new JSONObject().put("mobile", phoneNumber).put("otp", code));
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            JSONObject answer;
            try (InputStream in = connection.getInputStream()) {
                answer = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            }
            if (!answer.optString("status").equals("200")) {
                throw new Exception(answer.optString("status_message"));
            }
            return answer.getJSONObject("data").getJSONObject("success").getString("uid");
        });
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private PhoneSignIn() {
    }
}
