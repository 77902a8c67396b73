/*
 * Fetches the society's contacts once, when the screen opens, and shows them in two lists.
 * societyContactData posts a SOCIETY_CONTACT request for the stored society id. Entries of the
 * reply's emergency array go into impNumber, shown by ImpNumberAdapter in recyclerView; named
 * entries of the important array go into emr, shown by EmrNumberAdapter in recyclerView2. Each
 * section header becomes visible only once its list receives an entry. nocontact is shown when the
 * reply has no contacts at all, or when parsing fails before anything was added.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.EmrNumberAdapter;
import in.shopview.smartsavanaguard.adapters.ImpNumberAdapter;
import in.shopview.smartsavanaguard.models.ImpNumberDataModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImpNumber extends BaseActivity {
    private ArrayList<ImpNumberDataModel> impNumber;
    private ImpNumberAdapter impNumberAdapter;
    private ArrayList<ImpNumberDataModel> emr;
    private EmrNumberAdapter emrNumberAdapter;
    private RecyclerView recyclerView, recyclerView2;
    private RecyclerView.LayoutManager layoutManager,layoutManager2;
    private TextView emergencynumber,importantcontacts;
    private LinearLayout nocontact;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imp_number);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView2 = (RecyclerView)findViewById(R.id.recyclerView2);
        emergencynumber = (TextView)findViewById(R.id.emergencynumbers);
        importantcontacts = (TextView)findViewById(R.id.importantcontacts);
        nocontact = (LinearLayout)findViewById(R.id.nocontact);

        // The lists are created before the adapters because each adapter is constructed with its
        // list; the reply handler later adds to these same lists and notifies the matching
        // adapter.
        emr = new ArrayList<ImpNumberDataModel>();
        impNumber = new ArrayList<ImpNumberDataModel>();
        impNumberAdapter = new ImpNumberAdapter(this,impNumber);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(impNumberAdapter);

        emrNumberAdapter = new EmrNumberAdapter(this,emr);
        layoutManager2 = new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(layoutManager2);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        recyclerView2.setAdapter(emrNumberAdapter);

        societyContactData();
        enableProfileIcon();
    }

    private void societyContactData() {

        String url = "https://backend.example/sapi/v3/master-list";
        String token = "";

        final JSONObject jsonObject = new JSONObject();

        JSONObject dataObject = new JSONObject();

        final CustomProgressDialog progressDialoge = new CustomProgressDialog(this);
        progressDialoge.show();

        try {

            token = FirebaseInstanceId.getInstance().getToken();
            // The society id saved in shared preferences is the only value sent in data_arr.
            String societyID = GlobalMethods.getFromSharedPreferences(ImpNumber.this, "societyid");

            // The body has the form {"mod":"SOCIETY_CONTACT","data_arr":{"society_id":societyID}}.
            jsonObject.put("mod", "SOCIETY_CONTACT");
            dataObject.put("society_id", societyID);
            jsonObject.put("data_arr", dataObject);

            RequestQueue requestQueue = getRequestQueue();

            CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, url, jsonObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialoge.dismiss();

                            try {
                                String status = response.optString("status");

                                // Any other status leaves both lists empty, both headers hidden
                                // and nocontact hidden too.
                                if (status.equalsIgnoreCase("200")) {
                                    JSONObject jsonObject1 = response.optJSONObject("data");
                                    // A missing "data", "success" or "emergency" ends in the catch,
                                    // which logs it and shows nocontact when both lists are empty.
                                    JSONObject jsonObject2 = jsonObject1.optJSONObject("success");
                                    JSONArray jsonArray1 = jsonObject2.optJSONArray("emergency");
                                    Log.e("", "onResponse: "+jsonArray1 );
                                    // nocontact is shown only when both the emergency and the
                                    // important arrays are empty or missing.
                                    if (jsonArray1.length() <= 0 && (jsonObject2.optJSONArray("important") == null
                                            || jsonObject2.optJSONArray("important").length() <= 0)) {
                                        nocontact.setVisibility(View.VISIBLE);
                                    } else {

                                        // Every emergency entry is added, named or not. The header
                                        // is made visible inside the loop, so it appears only when
                                        // the array has at least one entry.
                                        for (int i = 0; i < jsonArray1.length() ; i++) {
                                            JSONObject object = jsonArray1.getJSONObject(i);
                                            String group = object.optString("contact_title");
                                            // The keys map as follows: contact_title to
                                            // designation, contact_name to person, contact_number
                                            // to number.
                                            String person = object.optString("contact_name");
                                            String number = object.optString("contact_number");
                                            ImpNumberDataModel impNumberDataModel = new ImpNumberDataModel();
                                            impNumberDataModel.setDesignation(group);
                                            impNumberDataModel.setNumber(number);
                                            impNumberDataModel.setPerson(person);
                                            emergencynumber.setVisibility(View.VISIBLE);
                                            impNumber.add(impNumberDataModel);
                                            // The adapter is notified after each add, so the list
                                            // refreshes once per entry.
                                            impNumberAdapter.notifyDataSetChanged();
                                        }

                                        // If emergency has entries but important is missing,
                                        // jsonArray2 is null and the loop throws. The catch then
                                        // keeps the emergency rows and leaves nocontact hidden.
                                        JSONArray jsonArray2 = jsonObject2.optJSONArray("important");
                                        Log.e("", "important: "+jsonArray2 );
                                        for (int i = 0; i < jsonArray2.length() ; i++) {
                                            JSONObject object = jsonArray2.getJSONObject(i);
                                            String group = object.optString("contact_title");
                                            String person = object.optString("contact_name");
                                            String number = object.optString("contact_number");
                                            ImpNumberDataModel impNumberDataModel = new ImpNumberDataModel();

                                            impNumberDataModel.setDesignation(group);
                                            impNumberDataModel.setNumber(number);
                                            impNumberDataModel.setPerson(person);
                                            // contacts without a name are only logged
                                            if (person.isEmpty()){
                                                Log.e("", "onResponse: "+group);
                                            } else {
                                                // optString gives an empty string for a missing
                                                // contact_name, so such entries are skipped too. For
                                                // example, two important entries, one of them
                                                // unnamed, give one row and a visible header. If all
                                                // are unnamed, the header stays hidden, and
                                                // nocontact is still not shown because the array was
                                                // not empty.
                                                importantcontacts.setVisibility(View.VISIBLE);
                                                emr.add(impNumberDataModel);
                                                emrNumberAdapter.notifyDataSetChanged();
                                            }
                                            Log.e("", "onResponse: "+group);
                                            Log.e("", "onResponse: "+person);
                                            Log.e("", "onResponse: "+number);
                                        }
                                           }

                                }
                            } catch (Exception ex) {
                                // Rows added before the failure stay on screen; nocontact is shown
                                // only if neither list received any.
                                Log.e("", "onResponse: ", ex);
                                if (impNumber.isEmpty() && emr.isEmpty()) {
                                    nocontact.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {


                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only closes the dialog; nocontact stays hidden.
                    progressDialoge.dismiss();
                }
            });
            requestQueue.add(jsonObjectRequest);

        } catch (Exception ex) {
        }
    }

    /**
     * Opens ProfileScreen.
     */
    public void openProfile(View view) {
        startActivity(new Intent(ImpNumber.this, ProfileScreen.class));
    }
}
