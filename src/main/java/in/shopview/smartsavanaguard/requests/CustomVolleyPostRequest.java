/*
 * Sends a JSON body and delivers the answer parsed into a JSONObject. The static factory wraps the
 * caller's listeners so that its wait dialog is dismissed before either listener runs. The caller
 * still has to add the returned request to a queue. parseNetworkResponse runs before delivery and
 * decides whether the success listener or the error listener is called.
 */
package in.shopview.smartsavanaguard.requests;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;

/**
 * A POST of the app's JSON envelope ({"mod": ..., "data_arr": {...}}) whose answer is read as a
 * JSONObject.
 */
public class CustomVolleyPostRequest extends JsonRequest<JSONObject> {

    public CustomVolleyPostRequest(int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The object is sent as its JSON text; a null object sends no body.
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    /**
     * A POST that shows a wait dialog with the given message, unless it is empty, until the answer or the error comes.
     */
    public static CustomVolleyPostRequest createCustomVolleyPostRequest(Context context, String message, String url, JSONObject jsonRequest,
                                                                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        CustomProgressDialog progressDialog = new CustomProgressDialog(context);
        // message must not be null. An empty message skips the dialog, yet both callbacks still
        // call dismiss on it.
        if (!message.isEmpty()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
        return new CustomVolleyPostRequest(Method.POST, url, jsonRequest, response -> {
            progressDialog.dismiss();
            listener.onResponse(response);
        }, error -> {
            progressDialog.dismiss();
            errorListener.onErrorResponse(error);
        });
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the body as UTF-8, whatever charset the headers name.
            String json = new String(response.data, StandardCharsets.UTF_8);
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure reaches the error listener as a ParseError, for example a body that is a
            // JSON array or an HTML error page.
            return Response.error(new ParseError(e));
        }
    }
}
