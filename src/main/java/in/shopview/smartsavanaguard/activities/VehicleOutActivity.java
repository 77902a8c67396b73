/*
 * Lists the vehicles of the society's visitors and sends a chosen one out. The selection travels
 * through the "seletedrid" preference: it is cleared when the screen opens, set by the adapter
 * when a card is tapped, read by onVehicleOut, and cleared again after a successful out. A
 * successful out then reloads the list from the server.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.VehicleListOutAdapter;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.models.VehicleListOutModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Vehicle out (tile 28): lists the vehicles of the visitors inside with SOCIETY_VISITOR_LIST; the
 * card tapped in VehicleListOutAdapter leaves its visitor id in "seletedrid", and the out button
 * sends that visitor out with VISITOR_PASS_OUT.
 */
public class VehicleOutActivity extends BaseActivity {
    private String societyid, guardid, customer_Id;
    private List<VehicleListOutModel> vehicleList;
    private VehicleListOutAdapter vehicleAdapter;
    private TextView nodatatextview;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_out);
        enableProfileIcon();
        ((TextView) findViewById(R.id.titleView)).setText("Vehicle Out");
        societyid = GlobalMethods.getFromSharedPreferences(this, "societyid");
        guardid = GlobalMethods.getFromSharedPreferences(this, "guard_id");
        // The signed-in customer id is sent as customer_id with each pass-out request.
        customer_Id = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        nodatatextview = findViewById(R.id.nomemberf);
        recyclerView = findViewById(R.id.recycleViewAll);
        vehicleList = new ArrayList<>();
        vehicleAdapter = new VehicleListOutAdapter(this, vehicleList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(vehicleAdapter);
        // No card is selected until one is tapped.
        GlobalMethods.saveValueInSharedPreferences(this, "seletedrid", "");
        vehicleListing();
    }

    /**
     * Loads the visitors inside that came with a vehicle.
     */
    private void vehicleListing() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject dataArr = new JSONObject();
            jsonObject.put("mod", "SOCIETY_VISITOR_LIST");
            dataArr.put("society_id", societyid);
            dataArr.put("visitor_type", "");
            dataArr.put("searchKey", "");
            // Rows are requested with search_by "VEHICLE" and an empty visitor_type and searchKey;
            // the loop below still checks each row for a vehicle number.
            dataArr.put("search_by", "VEHICLE");
            jsonObject.put("data_arr", dataArr);
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            progressDialog.show();
            getRequestQueue().add(new CustomVolleyPostRequest(Request.Method.POST, "https://portal.example/sapi/v3/society-visitor", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    // Clearing first matters because this method runs again after each successful
                    // out; without it the old rows would appear twice.
                    vehicleList.clear();
                    // Any status but "200" leaves rows null, so the list ends up empty and the
                    // no-data text takes its place.
                    JSONArray rows = response.optString("status").equalsIgnoreCase("200")
                            ? response.optJSONObject("data").optJSONArray("success") : null;
                    for (int i = 0; rows != null && i < rows.length(); i++) {
                        JSONObject row = rows.optJSONObject(i);
                        // A row with an empty vehicle_number is skipped; e.g. five visitors of
                        // whom two came on foot give three cards.
                        if (row.optString("vehicle_number").isEmpty()) continue;
                        VehicleListOutModel model = new VehicleListOutModel();
                        model.setvisitorid(row.optString("visitor_id"));
                        model.setvisitorName(row.optString("visitor_name"));
                        model.setVisitorType(row.optString("visitor_type"));
                        model.setvisitorMobile(row.optString("visitor_mobile"));
                        model.setvisitorVehicle(row.optString("vehicle_number"));
                        model.setvisitorVehicletype(row.optString("vehicle_type"));
                        // vehicle_number is stored both as the vehicle and as the display number,
                        // and the whole row is kept as well through setRawData.
                        model.setVisitornumberdiplay(row.optString("vehicle_number"));
                        model.setRawData(row);
                        vehicleList.add(model);
                    }
                    vehicleAdapter.notifyDataSetChanged();
                    nodatatextview.setVisibility(vehicleList.isEmpty() ? View.VISIBLE : View.GONE);
                    // Exactly one of the no-data text and the list is visible.
                    recyclerView.setVisibility(vehicleList.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }, error -> {
                progressDialog.dismiss();
                // A failed load leaves the list and the adapter as they were.
                Dialogs.showNoConnectionDialog(VehicleOutActivity.this);
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the selected card's visitor out, then lists the vehicles again.
     */
    public void onVehicleOut(View view) {
        String visitorId = GlobalMethods.getFromSharedPreferences(this, "seletedrid");
        // An empty selection stops here with an alert, so no request is sent until a card has been
        // tapped.
        if (visitorId.isEmpty()) {
            Dialogs.showAlert(this, "Select Vehicle");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject dataArr = new JSONObject();
            jsonObject.put("mod", "VISITOR_PASS_OUT");
            dataArr.put("society_id", societyid);
            dataArr.put("customer_id", customer_Id);
            dataArr.put("guard_id", guardid);
            dataArr.put("visitor_id", visitorId);
            jsonObject.put("data_arr", dataArr);
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            progressDialog.show();
            getRequestQueue().add(new CustomVolleyPostRequest(Request.Method.POST, "https://portal.example/sapi/v3/society-visitor", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    if (response.optString("status").equalsIgnoreCase("200")) {
                        Toast.makeText(VehicleOutActivity.this, "Successfully Out", Toast.LENGTH_SHORT).show();
                        // The selection is cleared before the reload, so the out button needs a
                        // fresh tap for the next vehicle.
                        GlobalMethods.saveValueInSharedPreferences(VehicleOutActivity.this, "seletedrid", "");
                        vehicleListing();
                    } else {
                        Dialogs.showAlert(VehicleOutActivity.this, response.optString("status_message"));
                    }
                }
            }, error -> {
                progressDialog.dismiss();
                // A failed pass-out keeps the selection, so the guard can press the button again
                // for the same visitor.
                Dialogs.showNoConnectionDialog(VehicleOutActivity.this);
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }
}
