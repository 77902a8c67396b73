/*
 * Lets a guard write a tower broadcast, typing or dictating its title and description, and posts
 * it to the server. onCreate reads the society, guard and tower details from shared preferences
 * once. It also hooks two microphone icons to the system speech recognizer, each with its own
 * request code, and onActivityResult puts the first recognized phrase into the matching field.
 * submitBroadcast checks both fields and passes them to submitbroadcast. That method sends a
 * TOWER_BROADCAST request and closes the screen on a 200 status.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class BroadCastActivity extends BaseActivity {


    private TextView titleview;
    /**
     * Read once in onCreate, so stored values changed later are not seen until the activity is
     * created again.
     */
    private String societyid,residentid,resident_tower,location_group_id_name,location_group_id,guardid;
    private String customerid;
    private TextInputEditText descrips;
    private TextInputEditText broadtitle;
    /**
     * Request codes for speech results: REQ_CODE fills the description and REQ_CODET the title;
     * they only need to differ from each other.
     */
    private final int REQ_CODE = 108;
    private final int REQ_CODET = 1078;
    private ImageView speakdescription, speaktitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_cast);

        enableProfileIcon();
        descrips = findViewById(R.id.broaddesc);
        speakdescription = findViewById(R.id.speakdescription);
        titleview = findViewById(R.id.titleView);
        broadtitle = findViewById(R.id.broadtitle);
        speaktitle = findViewById(R.id.speaktitle);

        titleview.setText("Broadcast");

        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        residentid = GlobalMethods.getFromSharedPreferences(this, "residentId");
        resident_tower = GlobalMethods.getFromSharedPreferences(this, "resident_tower");
        location_group_id_name = GlobalMethods.getFromSharedPreferences(this, "location_group_id_name");
        location_group_id = GlobalMethods.getFromSharedPreferences(this, "location_group_id");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        customerid = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);



        // Title microphone: starts free-form recognition in the device locale, and the result
        // comes back through onActivityResult with REQ_CODET.
        speaktitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Need to speak");
                try {
                    startActivityForResult(intent, REQ_CODET);
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(BroadCastActivity.this, "Sorry your device not supported", Toast.LENGTH_SHORT).show();

                }
            }
        });

        speakdescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Need to speak");
                try {
                    startActivityForResult(intent, REQ_CODE);
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(BroadCastActivity.this, "Sorry your device not supported", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * The title is checked before the description, so only the first empty field is reported.
     * isEmpty checks length only, so a title made of spaces passes.
     */
    public void submitBroadcast(View view){

        String des = descrips.getText().toString();
        String brTitle = broadtitle.getText().toString();


        if (brTitle.isEmpty()){
            Dialogs.showAlert(this,"Enter Title");
        }else if (des.isEmpty()){
            Dialogs.showAlert(this,"Enter Description");
        }else{

            submitbroadcast(des,brTitle);
        }

    }

    /**
     * Builds {mod, data_arr}, where data_arr carries the society id, the guard as sender with
     * sender_type "guard", the tower name, and the text and title.
     */
    public void submitbroadcast( String desc,String brotitle){

        String methodName = "TOWER_BROADCAST";

        JSONObject main = new JSONObject();
        JSONObject submain = new JSONObject();
        try {

            final CustomProgressDialog customProgressDialog = new CustomProgressDialog(this);
            customProgressDialog.show();


            main.put("mod", methodName);


            submain.put("society_id", societyid);
            submain.put("sender_id",guardid);
            submain.put("sender_type",  "guard");
            submain.put("tower_name", location_group_id_name);
            submain.put("broadcast_text",  desc);
            submain.put("broadcast_title",  brotitle);


            main.put("data_arr", submain);


            // On status 200 the activity finishes. On any other status the spinner closes and the
            // form keeps its text, with no message.
            CustomVolleyPostRequest customVolleyPostRequest = new CustomVolleyPostRequest(CustomVolleyPostRequest.Method.POST, "https://app.example/sapi/v3/society-notification", main, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        customProgressDialog.dismiss();

                        if (response.optString("status").equalsIgnoreCase("200")) {

                            Toast.makeText(BroadCastActivity.this, "Successfully Broadcast", Toast.LENGTH_SHORT).show();
                            BroadCastActivity.this.finish();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    customProgressDialog.dismiss();

                    // Any Volley error, server errors included, is shown as the no-connection
                    // dialog.
                    Dialogs.showNoConnectionDialog(BroadCastActivity.this);


                }
            });

            getRequestQueue().add(customVolleyPostRequest);


        } catch (Exception e) {

        }
    }


    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The null check covers a result with no data. Only the first phrase is used, and it
        // replaces the field's text rather than adding to it.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            descrips.setText(thingsYouSaid.get(0)+"");
            descrips.requestFocus();
        }

        // Separate from the block above; since the request codes differ, at most one of the two
        // runs per result.
        if (requestCode == REQ_CODET && resultCode == RESULT_OK && data != null) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            broadtitle.setText(thingsYouSaid.get(0)+"");
            broadtitle.requestFocus();

        }
    }
}
