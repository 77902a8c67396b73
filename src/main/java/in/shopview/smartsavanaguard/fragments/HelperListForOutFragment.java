/*
 * Shows the helpers currently checked in at the guard's tower, lets the guard search helpers by
 * mobile number, and sends check-out requests. onCreateView reads the society, guard and tower ids
 * from shared preferences and binds a RecyclerView adapter to helperlist and a suggestion box to
 * searcharrylist. It then loads the check-in list through guestListingSetDataa. Picking a
 * suggestion empties helperlist and fills it from guestListingSetData's search instead. checkOut
 * goes through checkInOut, which reloads the check-in list after a successful reply. All three
 * requests POST JSON of the form {mod, data_arr:{...}} to the same endpoint, through the host
 * activity's queue.
 */
package in.shopview.smartsavanaguard.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.BaseActivity;
import in.shopview.smartsavanaguard.adapters.AllHelperListFoutAdapter;
import in.shopview.smartsavanaguard.models.AllHelperListModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelperListForOutFragment extends Fragment {

    private RecyclerView recyclerView;
    private String residentId;
    private String addressid;
    private String societyName;
    private String societyid;
    String guardid;
    private String customer_Id;
    /**
     * Wraps helperlist itself, so every change to that list must be followed by a notify call for
     * the rows to redraw.
     */
    public AllHelperListFoutAdapter helperListAdapter;
    /**
     * The one list every loader appends to and clears. It is never reassigned, because the adapter
     * keeps this instance.
     */
    public List<AllHelperListModel> helperlist;

    TextView nodatatextview;

    Button searchbyscancode;
    private AppCompatAutoCompleteTextView searchtextautocomp;
    private ArrayAdapter<String> searchArrayAdapter;
    /**
     * Backing list for searchArrayAdapter. Only the check-in loader refills it, with one mobile
     * number per listed helper.
     */
    private ArrayList<String> searcharrylist;
    SwipeRefreshLayout swipeRefreshLayout;

    private String scannedCodeTxt;
    private int QR_SCAN_REQUEST_CODE = 100;
    Button btnsearchbyentercard;
    /**
     * towerforlist is set only when location_group_id is "1". Otherwise it stays null, and
     * org.json drops a key put with a null value, so tower_name is left out of the request.
     */
    String towerforlist,location_group_id_name,location_group_id;


    ImageView addhelpernew;
    TextView titleView;

    String temptype="";
    /** The host screen's request queue, stopped when that screen is destroyed. */
    private RequestQueue getRequestQueue() {
        // The host must be a BaseActivity and the fragment must be attached, or the cast or
        // getActivity fails.
        return ((BaseActivity) getActivity()).getRequestQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_helper_list_for_out, container, false);

        // Both lists are created before the adapters that wrap them, so the adapters and the
        // loaders share the same instances.
        searcharrylist = new ArrayList<String>();
        helperlist = new ArrayList<AllHelperListModel>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleViewAll);
        nodatatextview = (TextView) view.findViewById(R.id.nomemberf);

        // Preferences values read once per view creation. societyid goes into every request, and
        // guardid is also sent with check-outs.
        addressid = GlobalMethods.getFromSharedPreferences(getActivity(), "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(getActivity(), "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(getActivity(), "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(getActivity(), "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(getActivity(), "guard_id");
        customer_Id = GlobalMethods.getCustomerField(getActivity(), User.CUSTOMER_ID);

        searchtextautocomp = (AppCompatAutoCompleteTextView) view.findViewById(R.id.searchVehicle);
        location_group_id_name = GlobalMethods.getFromSharedPreferences(getActivity(), "location_group_id_name");

        location_group_id= GlobalMethods.getFromSharedPreferences(getActivity(), "location_group_id");
        // Example: with location_group_id "1" and location_group_id_name "B", both list requests
        // send tower_name "B".
        if (location_group_id.equalsIgnoreCase("1")){
            towerforlist=location_group_id_name;
        }




        // The adapter gets the activity and the shared helperlist.
        helperListAdapter = new AllHelperListFoutAdapter(getActivity(), helperlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(helperListAdapter);

        searchArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, searcharrylist);
        // set the adapter
        searchtextautocomp.setThreshold(0);
        searchtextautocomp.setAdapter(searchArrayAdapter);
        searchtextautocomp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                // The selected suggestion is a helper_mobile value from the last check-in load,
                // and it is sent as the search key.
                String selected = parent.getItemAtPosition(pos).toString();
                Log.e("", "onItemClick: " + parent.getItemAtPosition(pos));
                // The list is emptied first so the search results replace the tower list instead
                // of being appended to it.
                clear();

                guestListingSetData(selected);
            }
        });

        // Initial load. It runs again each time the fragment's view is recreated.
        guestListingSetDataa();

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiptorefreshlayout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and redrawn before the reload, so rows from the previous
                // load are not mixed with new ones.
                helperlist.clear();
                helperListAdapter.notifyDataSetChanged();
                guestListingSetDataa();
                // The swipe spinner is hidden at once because the progress dialog shows the load.
                // Swipe stays disabled so a second pull cannot start an overlapping request.
                swipeRefreshLayout.setRefreshing(false);
                // Swipe is turned back on when guestListingSetDataa gets a response or an error.
                swipeRefreshLayout.setEnabled(false);
            }
        });
        return view;
    }

    /**
     * Loads the tower's check-in list with mod TOWER_CHECK_IN_LIST. Each returned helper is
     * appended to helperlist and its mobile is added to the search suggestions.
     */
    public void guestListingSetDataa() {
        JSONObject postData = new JSONObject();
        JSONObject innerPostData = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.show();
        try {
            postData.put("mod", "TOWER_CHECK_IN_LIST");
            innerPostData.put("society_id", societyid);
            innerPostData.put("tower_name", towerforlist);
            postData.put("data_arr", innerPostData);
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-helper", postData,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            progressDialog.dismiss();
                            swipeRefreshLayout.setEnabled(true);
                            Log.e("TAG", "onResponse: " + jsonObject);
                            try {
                                // optString turns a numeric status into text, so both 200 and
                                // "200" match.
                                if (jsonObject.optString("status").equalsIgnoreCase("200")) {
                                    JSONObject dataObj = jsonObject.optJSONObject("data");
                                    // data.success is either an array of helpers or the text
                                    // "Record Not Found". optJSONArray returns null for the text
                                    // form, and the array is only read in the other branch.
                                    JSONArray dataArr = dataObj.optJSONArray("success");
                                    // optString on an array returns its JSON text, so this test
                                    // matches only the literal not-found message.
                                    if (dataObj.optString("success").equalsIgnoreCase("Record Not Found")) {
                                        recyclerView.setVisibility(View.GONE);
                                        nodatatextview.setVisibility(View.VISIBLE);
                                    } else {
                                        // The search box suggests the mobile numbers of the helpers listed.
                                        searcharrylist.clear();
                                        // With an empty array the loop does not run. Visibility
                                        // stays as before and only the suggestions are cleared.
                                        for (int i = 0; i < dataArr.length(); i++) {
                                            JSONObject dataObject = dataArr.optJSONObject(i);
                                            searcharrylist.add(dataObject.optString("helper_mobile"));
                                            // The list is shown and the empty message hidden once
                                            // at least one helper has arrived.
                                            recyclerView.setVisibility(View.VISIBLE);
                                            nodatatextview.setVisibility(View.GONE);
                                            AllHelperListModel helperListModel = new AllHelperListModel();
                                            helperListModel.sethelperName(dataObject.optString("helper_name"));
                                            helperListModel.sethelperMobile(dataObject.optString("helper_mobile"));
                                            helperListModel.sethelperAddress(dataObject.optString("local_address"));
                                            helperListModel.sethelperFlat(dataObject.optString("helper_type"));
                                            // The status column shows check_in_time here. The
                                            // search loader fills the same field from check_in
                                            // instead.
                                            helperListModel.sethelperStatus(dataObject.optString("check_in_time"));
                                            helperListModel.setHelperimage(dataObject.optString("profile_image"));
                                            // Remarks and the raw JSON are kept on the model.
                                            // checkOut later reads helper_id from the raw data.
                                            helperListModel.setNotesArry(dataObject.optJSONArray("remark_list"));
                                            helperListModel.setRawData(dataObject);
                                            // Whether duplicates are skipped depends on how
                                            // AllHelperListModel defines equals.
                                            if (!helperlist.contains(helperListModel)) {
                                                helperlist.add(helperListModel);
                                                // Notifies after each added row, so the whole list
                                                // redraws once per new helper.
                                                helperListAdapter.notifyDataSetChanged();
                                            }
                                            swipeRefreshLayout.setEnabled(true);
                                            // Hides the soft keyboard once rows are shown, so it
                                            // does not cover the list.
                                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        }
                                    }

                                } else {
                                    // Any status other than 200 shows the server's status_message
                                    // in an alert.
                                    Dialogs.showAlert(getActivity(), jsonObject.optString("status_message"));
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network or server error only the dialog and swipe are reset. Whatever
                    // the list already held stays on screen.
                    progressDialog.dismiss();
                    swipeRefreshLayout.setEnabled(true);
                }
            });
            queue.add(request);
        } catch (Exception ex) {

        }
    }

    /**
     * Empties helperlist in place by removing the first item size times, keeping the instance the
     * adapter holds. For example, 3 items means 3 removals and one notify. An empty list triggers
     * no notify.
     */
    public void clear() {
        int size = helperlist.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                helperlist.remove(0);
            }
            helperListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Check-out for one row. It passes the helper_id from the stored raw JSON and an empty
     * temperature, in the argument order checkInOut expects.
     */
    public void checkOut(AllHelperListModel model){
         checkInOut("Checking Out..." ,
                  "HELPER_CHECK_OUT",model.getRawData().optString("helper_id"),
                  "Checked Out Successfully!","") ;
    }

    /**
     * Searches helpers with mod HELPER_LIST, from start "0" with an empty limit, ordered desc,
     * filtered by searchKey. Results are appended to helperlist, which the caller empties first.
     * Suggestions and swipe state are not touched.
     */
    private void guestListingSetData(final String serachKey) {
        JSONObject postData = new JSONObject();
        JSONObject innerPostData = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.show();
        try {
            postData.put("mod", "HELPER_LIST");
            innerPostData.put("society_id", societyid);
            innerPostData.put("start", "0");
            innerPostData.put("tower_name", towerforlist);
            innerPostData.put("limit", "");
            innerPostData.put("searchKey", serachKey);
            innerPostData.put("ordering", "desc");
            postData.put("data_arr", innerPostData);
            RequestQueue queue = getRequestQueue();
            CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-helper", postData,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            progressDialog.dismiss();
                            try {
                                Log.e("TAG", "onResponse: " + jsonObject);
                                // A non-200 status is ignored here. The dialog is already closed
                                // and the list stays as the caller left it.
                                if (jsonObject.optString("status").equalsIgnoreCase("200")) {
                                    JSONObject dataObj = jsonObject.optJSONObject("data");
                                    JSONArray dataArr = dataObj.optJSONArray("success");
                                    if (dataObj.optString("success").equalsIgnoreCase("Record Not Found")) {
                                        // The dialog is dismissed a second time here, after the
                                        // call at the top of this method.
                                        progressDialog.dismiss();
                                        recyclerView.setVisibility(View.GONE);
                                        nodatatextview.setVisibility(View.VISIBLE);
                                    } else {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        nodatatextview.setVisibility(View.GONE);
                                        for (int i = 0; i < dataArr.length(); i++) {
                                            JSONObject dataObject = dataArr.optJSONObject(i);
                                            AllHelperListModel helperListModel = new AllHelperListModel();
                                            helperListModel.sethelperName(dataObject.optString("helper_name"));
                                            helperListModel.sethelperMobile(dataObject.optString("helper_mobile"));
                                            helperListModel.sethelperAddress(dataObject.optString("local_address"));
                                            helperListModel.sethelperFlat(dataObject.optString("helper_type"));
                                            // Search rows carry fewer fields than check-in rows:
                                            // no image and no remarks, and the status comes from
                                            // check_in.
                                            helperListModel.sethelperStatus(dataObject.optString("check_in"));
                                            helperListModel.setRawData(dataObject);
                                            if (!helperlist.contains(helperListModel)) {
                                                helperlist.add(helperListModel);
                                                helperListAdapter.notifyDataSetChanged();
                                            }

                                        }
                                    }
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    // A failed search shows the no-data message even if the cleared list had been
                    // repopulated earlier.
                    recyclerView.setVisibility(View.GONE);
                    nodatatextview.setVisibility(View.VISIBLE);
                }
            });
            queue.add(request);
        } catch (Exception ex) {

        }
    }

    /**
     * Needs five values in this order: progress text, mod, helper_id, success message and
     * temperature. params[3] is read later, inside the response callback.
     */
    private void checkInOut(final String... params){

        try {
          final ProgressDialog progressDialog = new ProgressDialog(getActivity());
          progressDialog.setMessage(params[0]);
          progressDialog.show();

           JSONObject jsonObject = new JSONObject();
           JSONObject dataObj = new JSONObject();
          // Body sent: {mod, data_arr:{society_id, guard_id, helper_id, temperature}}.
          jsonObject.put("mod",params[1]);
           dataObj.put("society_id",societyid);
           dataObj.put("guard_id",guardid);
           dataObj.put("helper_id",params[2]);
           dataObj.put("temperature",params[4]);
           jsonObject.put("data_arr",dataObj);

           CustomVolleyPostRequest request = new CustomVolleyPostRequest(Request.Method.POST,
                    "https://backend.example/sapi/v3/society-helper", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            progressDialog.dismiss();
                            try{
                                if (jsonObject.optString("status").equalsIgnoreCase("200")){
                                    // On success the list is emptied and the tower check-in list
                                    // is loaded again, so the screen shows what the server now
                                    // reports.
                                    Snackbar.make(recyclerView,params[3],Snackbar.LENGTH_LONG).show();
                                   helperlist.clear();
                                   helperListAdapter.notifyDataSetChanged();
                                    guestListingSetDataa();
                                }
                                else
                                    Snackbar.make(recyclerView,"err:"+jsonObject.optString("status_message"),Snackbar.LENGTH_LONG).show();
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    // Transport errors only show a short retry message. The list is not reloaded.
                    Snackbar.make(recyclerView, "Could not reach server, please try again", Snackbar.LENGTH_SHORT).show();
                }
            });

           getRequestQueue().add(request);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
