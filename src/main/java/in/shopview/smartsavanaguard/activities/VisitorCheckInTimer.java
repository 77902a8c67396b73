/*
 * Holds a visitor on a five-second countdown after check-in, then asks the society-visitor
 * endpoint whether the visitor was denied. onCreate reads the visitor id, flat and tower from the
 * launching Intent and the society and guard ids from shared preferences. The timer's onFinish
 * then calls checkDenyStatus, which posts all of these values as a VISITOR_DENY_STATUS request. A
 * 200 reply opens a dialog with the deny reason whose only button closes the screen, and any other
 * status shows the server message. onDestroy stops the timer and drops queued requests so that no
 * callback reaches a finished screen.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import org.json.JSONObject;

public class VisitorCheckInTimer extends BaseActivity {
    TextView timmer;
    String visitorId = "";
    String guardid, societyid;
    String flatno, towername;
    /**
     * Kept in a field so that onDestroy can cancel it; otherwise onFinish could still fire and
     * start a request after the screen is gone.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_check_in_timer);

        enableProfileIcon();

        Intent in = getIntent();
        // The extras "id", "flatno" and "towername" are forwarded unchanged into the deny-status
        // payload, and a missing extra becomes null there.
        visitorId = in.getStringExtra("id");

        flatno = in.getStringExtra("flatno");
        towername = in.getStringExtra("towername");


        timmer = (TextView) findViewById(R.id.timmer);
        // Wait five seconds before asking the server for the deny status
        countDownTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 3999 ms left shows "Please Wait 3", and the
                // number steps down about once per second.
                timmer.setText("Please Wait" + " " + millisUntilFinished / 1000);
            }

            public void onFinish() {

                timmer.setText("done!");
                checkDenyStatus();
            }

        }.start();
        // These are read after start(), but onFinish runs on the main thread about five seconds
        // after onCreate returns, so checkDenyStatus always sees them set.
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");


    }

    /**
     * Posts a VISITOR_DETAIL request for the given id with the stored society id. The reply's
     * status_message is shown in an alert whenever it is not exactly "Success", whatever the
     * status code, so a 200 reply with any other message still raises an alert.
     */
    public void getvisitoDetails(String visitorid) {
        CustomProgressDialog progres = new CustomProgressDialog(VisitorCheckInTimer.this);

        JSONObject visitorDetailJO = new JSONObject();
        JSONObject dataObject = new JSONObject();
        final CustomProgressDialog spotsDialog = new CustomProgressDialog(this);
        spotsDialog.show();
        try {
            visitorDetailJO.put("mod", "VISITOR_DETAIL");
            dataObject.put("society_id", societyid);
            dataObject.put("visitor_id", visitorid);
            visitorDetailJO.put("data_arr", dataObject);

            CustomVolleyPostRequest CustomVolleyPostRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/society-visitor", visitorDetailJO, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    spotsDialog.dismiss();

                    try {
                        progres.dismiss();
                        Log.e("TAG", "onResponse: " + response);
                        String messageStatus = response.optString("status");
                        // optString turns a numeric status into text, so both 200 and "200" from
                        // the server match here.
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject dataObj = response.optJSONObject("data");
                            JSONObject successObj = dataObj.optJSONObject("success");
                            String name = successObj.optString("visitor_name");

                        } else if (messageStatus.equals("406")) {
                        }

                        String status_message = response.optString("status_message");
                        if (!status_message.equals("Success")) {
                            Dialogs.showAlert(VisitorCheckInTimer.this, status_message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progres.dismiss();
                    spotsDialog.dismiss();
                }
            });
            getRequestQueue().add(CustomVolleyPostRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the society, guard, visitor, tower and flat values under mod VISITOR_DENY_STATUS and
     * handles the reply on the main thread. On 200 the deny_reason field is shown. A network error
     * only closes the spinner, which leaves "done!" on screen with no further action.
     */
    public void checkDenyStatus() {

        JSONObject checkStatusjo = new JSONObject();
        JSONObject dataobject = new JSONObject();
        final CustomProgressDialog spotsDialog = new CustomProgressDialog(this);
        spotsDialog.show();
        try {
            checkStatusjo.put("mod", "VISITOR_DENY_STATUS");
            dataobject.put("society_id", societyid);
            dataobject.put("guard_id", guardid);
            dataobject.put("visitor_id", visitorId);
            dataobject.put("tower_name", towername);
            dataobject.put("flat_no", flatno);
            checkStatusjo.put("data_arr", dataobject);
            CustomVolleyPostRequest CustomVolleyPostRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://api.example/sapi/v3/society-visitor", checkStatusjo, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    spotsDialog.dismiss();
                    Log.e("TAG", "onResponse: " + response);
                    try {
                        if (response.optString("status").equalsIgnoreCase("200")) {


                            JSONObject dataObj = response.optJSONObject("data");
                            JSONObject successObj = dataObj.optJSONObject("success");
                            // showActionDialog returns the dialog's layout view with the
                            // AlertDialog stored as its tag, and that tag is how the code reaches
                            // the dialog to configure it.
                            View dialogLayoutView = Dialogs.showActionDialog(VisitorCheckInTimer.this, "Alert", successObj.optString("deny_reason"));
                            AlertDialog dialog = (AlertDialog) dialogLayoutView.getTag();
                            // Blocks dismissal by a tap outside the dialog; with the yes button
                            // hidden below, cancel is the only button left, and it also ends the
                            // activity.
                            dialog.setCanceledOnTouchOutside(false);

                            View cancel_btn = dialogLayoutView.findViewById(R.id.cancel);
                            cancel_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            View yes = dialogLayoutView.findViewById(R.id.yes);
                            yes.setVisibility(View.GONE);

                        } else {
                            String status_message = response.optString("status_message");
                            // Any non-200 status shows the server's status_message in a plain
                            // alert and leaves the screen open.
                            Dialogs.showAlert(VisitorCheckInTimer.this, status_message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    spotsDialog.dismiss();
                }
            });
            getRequestQueue().add(CustomVolleyPostRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Cancels every request in the queue that getRequestQueue returns, so pending replies
        // cannot touch views or open dialogs after destruction.
        getRequestQueue().cancelAll(request -> true);
        super.onDestroy();
    }

    /**
     * Its public signature with a single View parameter fits a layout onClick handler; it opens
     * the profile screen on top of this one.
     */
    public void openProfile(View v) {
        Intent intent = new Intent(this, ProfileScreen.class);
        startActivity(intent);
    }
}
