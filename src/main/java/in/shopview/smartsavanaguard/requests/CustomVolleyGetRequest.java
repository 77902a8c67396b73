package in.shopview.smartsavanaguard.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;

/**
 * A request whose answer is read as text, with an optional wait dialog.
 */
public class CustomVolleyGetRequest extends StringRequest {

    public CustomVolleyGetRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * A request that shows a wait dialog with the given message, unless it is empty, until the
     * answer or the error comes.
     */
    public static CustomVolleyGetRequest createCustomVolleyGetRequest(Context context, String message, int method, String url,
                                                                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        CustomProgressDialog progressDialog = new CustomProgressDialog(context);
        if (!message.isEmpty()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
        return new CustomVolleyGetRequest(method, url, response -> {
            progressDialog.dismiss();
            listener.onResponse(response);
        }, error -> {
            progressDialog.dismiss();
            errorListener.onErrorResponse(error);
        });
    }
}
