/*
 * Shows a vertical list of offer images. onCreate seeds offerItamList with three fixed image URLs,
 * binds it to an offerAdapter with a LinearLayoutManager, and then calls loadOffers. loadOffers
 * appends server-supplied images to the same list, so the seeded items stay at the top.
 * prepareMovieData appends the same three URLs through the constructor form.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.offerAdapter;
import in.shopview.smartsavanaguard.models.OfferDataModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyGetRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<OfferDataModel> offerItamList;
    private offerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        enableProfileIcon();
        // These seed items are built with the no-argument constructor and setOfferImgUrl, while
        // loadOffers uses the URL constructor.
        OfferDataModel itemData = new OfferDataModel();
        OfferDataModel itemData2 = new OfferDataModel();
        OfferDataModel itemData3 = new OfferDataModel();
        itemData.setOfferImgUrl("https://images.pexels.com/photos/2097103/pexels-photo-2097103.jpeg");
        itemData2.setOfferImgUrl("https://images.pexels.com/photos/940302/pexels-photo-940302.jpeg");
        itemData3.setOfferImgUrl("https://images.pexels.com/photos/2147490/pexels-photo-2147490.jpeg");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_offer);
        linearLayoutManager = new LinearLayoutManager(this);
        offerItamList = new ArrayList<>();
        offerItamList.add(itemData);
        offerItamList.add(itemData2);
        offerItamList.add(itemData3);

        // Both the adapter and the layout manager are attached before loadOffers runs, so its
        // notifyDataSetChanged calls reach a bound RecyclerView.
        mAdapter = new offerAdapter(this, offerItamList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        loadOffers();


    }

    /**
     * Appends without a contains check, so after onCreate's seeding the list would hold each of
     * the three URLs twice, six items in all, and the adapter is notified once.
     */
    private void prepareMovieData() {
        OfferDataModel itemData = new OfferDataModel("https://images.pexels.com/photos/2097103/pexels-photo-2097103.jpeg");
        offerItamList.add(itemData);
        OfferDataModel itemData2 = new OfferDataModel("https://images.pexels.com/photos/940302/pexels-photo-940302.jpeg");
        offerItamList.add(itemData2);
        OfferDataModel itemData3 = new OfferDataModel("https://images.pexels.com/photos/2147490/pexels-photo-2147490.jpeg");
        offerItamList.add(itemData3);
        mAdapter.notifyDataSetChanged();
    }

    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }

    /**
     * GETs the API base URL and appends one OfferDataModel per entry in data.success, with the
     * entry's offer_image.
     */
    private void loadOffers() {
        CustomProgressDialog progres = new CustomProgressDialog(this);
        progres.show();
        RequestQueue queue = getRequestQueue();
        String url = "https://backend.example/sapi/v3/";
        // prepare the Request

        CustomVolleyGetRequest jsonObjectRequest = CustomVolleyGetRequest.createCustomVolleyGetRequest(this, "", Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONArray jsonArray = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsondata = jsonObject.optJSONObject("data");
                            jsonArray = jsondata.optJSONArray("success");
                            // The dialog is closed only after data.success has been read. If data
                            // is missing, the resulting exception is caught below, which also
                            // dismisses the dialog.
                            progres.dismiss();


                            recyclerView.setVisibility(View.VISIBLE);

                            // A missing success array makes jsonArray null. length() then throws
                            // into the catch, leaving only the seeded items.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                OfferDataModel itemData = new OfferDataModel(jsonObject1.optString("offer_image"));

                                // Whether an item counts as already present depends entirely on
                                // OfferDataModel.equals.
                                if (!offerItamList.contains(itemData)) {
                                    // No such data
                                    offerItamList.add(itemData);
                                    // The adapter is notified once for each new item, not once
                                    // after the loop.
                                    mAdapter.notifyDataSetChanged();

                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            progres.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog closes, and the three seeded offers stay on
                // screen.
                progres.dismiss();
            }

        });
        // add it to the RequestQueue
        queue.add(jsonObjectRequest);
    }
}
