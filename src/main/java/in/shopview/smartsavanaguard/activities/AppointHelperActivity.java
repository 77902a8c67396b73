/*
 * Lets a resident see the helpers appointed for them and appoint another one through a
 * society-helper web endpoint. onCreate reads the society, resident and other ids from shared
 * preferences, binds the shared list fmemberlist to an adapter and loads it with helperListData,
 * which pull-to-refresh also calls. A new helper is picked by a typed card number or by a QR scan
 * whose text comes back through shared preferences; both paths call gethelperDetail, which shows
 * the helper in a confirm dialog whose OK button calls apiAppointHelperCall. After a successful
 * appointment the list is cleared and fetched again. Separate dialogs play a help video and show a
 * sample card image.
 */
package in.shopview.smartsavanaguard.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.AppointHelperListAdapter;
import in.shopview.smartsavanaguard.models.FamilyMemberDataModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointHelperActivity extends BaseActivity{

    /**
     * Backing list for fAdapter; the adapter is built on this same list object, so every clear or
     * add here must be followed by a notifyDataSetChanged for the screen to match.
     */
    public List<FamilyMemberDataModel> fmemberlist;

    private RecyclerView recyclerView;
    /**
     * Ids read once in onCreate from shared preferences; societyid and residentId go into every
     * request body this screen sends.
     */
    String societyName,addressid,residentId,societyid,guardid,staff_id;
    public AppointHelperListAdapter fAdapter;
    TextView nomember, titleapp;
    /**
     * Last scanned QR text, read back in onActivityResult.
     */
    private String scannedCodeTxt;
    /**
     * Request code passed to the scanner screen and checked in onActivityResult so that only
     * results from that scan trigger a lookup.
     */
    private int QR_SCAN_REQUEST_CODE = 100;
    SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_helper);

        fmemberlist = new ArrayList<>();
        recyclerView=findViewById(R.id.recyclerViewFamily);
        nomember = findViewById(R.id.nomemberf);

        // The base helper sets the title to the app name, so the screen title must be set after
        // this call (it is, below) or it would be overwritten.
        enableProfileIcon();
        enablehelpeQue();

        addressid = GlobalMethods.getFromSharedPreferences(this, "address_id");
        societyName =GlobalMethods.getFromSharedPreferences(this,"societyName");
        societyid = GlobalMethods.getFromSharedPreferences(this,"societyid");
        residentId =GlobalMethods.getFromSharedPreferences(this, "residentId");
        guardid = GlobalMethods.getFromSharedPreferences(this,"guard_id");
        staff_id = GlobalMethods.getFromSharedPreferences(this,"staff_id");

        titleapp = (TextView)findViewById(R.id.titleView);
        titleapp.setText("Appoint Helper");

        fAdapter = new AppointHelperListAdapter(this, fmemberlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(fAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiptorefreshlayout);
        //setting listener  while a refresh is triggered
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old rows are dropped before the fetch so the refreshed list holds only what
                // the new response returns.
                fmemberlist.clear();
                fAdapter.notifyDataSetChanged();
                helperListData();
                // The swipe spinner is hidden at once; the progress dialog shown by helperListData
                // signals loading instead.
                swipeRefreshLayout.setRefreshing(false);
                // Pull-to-refresh stays disabled until a response or an error arrives.
                swipeRefreshLayout.setEnabled(false);
            }
        });

        helperListData();
    }

    /**
     * Posts the APPOINT_HELPER_LIST request for this society and resident and fills fmemberlist
     * from the response asynchronously. The body has the form {"mod": ..., "data_arr":
     * {"society_id": ..., "resident_id": ...}}. Any exception while building the request or
     * parsing the response is swallowed, so a malformed reply leaves the screen as it was, with no
     * message.
     */
    public void helperListData() {

        JSONObject jsonObjectrecyclerView = new JSONObject();
        JSONObject jsonObjectrecyclerView1 = new JSONObject();

        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);

            jsonObjectrecyclerView.put("mod", "APPOINT_HELPER_LIST");
            jsonObjectrecyclerView1.put("society_id", societyid);
            jsonObjectrecyclerView1.put("resident_id",residentId);

            jsonObjectrecyclerView.put("data_arr", jsonObjectrecyclerView1);
            RequestQueue requestQueue = getRequestQueue();

            progressDialog.show();

            CustomVolleyPostRequest jsonArrayRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://portal.example/sapi/v3/society-helper", jsonObjectrecyclerView, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.e("TAG", "onResponsealex: " + response);
                        // Status is compared as text, so both a numeric 200 and the string "200"
                        // pass.
                        String status_code = response.optString("status");

                        if (status_code.equalsIgnoreCase("200")) {
                            JSONObject jsonObject = response.optJSONObject("data");
                            String successText = jsonObject.optString("success");
                           // The same "success" key is read twice: as text for the empty case
                           // above and as an array for the rows; when it holds a message,
                           // optJSONArray gives null.
                           final JSONArray jsonArray = response.optJSONObject("data").optJSONArray("success");
                            progressDialog.dismiss();

                            // "success" holds a message instead of a list when there are no helpers
                            if (successText.equalsIgnoreCase("Record Not Found")) {
                                Log.e("", "onResponse:if "+jsonArray );
                                recyclerView.setVisibility(View.GONE);
                                nomember.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setEnabled(true);
                            }
                            else
                                {
                                recyclerView.setVisibility(View.VISIBLE);
                                nomember.setVisibility(View.GONE);

                                // Each element becomes one row; the helper type name is stored in
                                // the relation field and the card number and profile image URL are
                                // stored too.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectArrays = jsonArray.optJSONObject(i);
                                    FamilyMemberDataModel familyMemberDataModel = new FamilyMemberDataModel();
                                    familyMemberDataModel.setFmemberName(jsonObjectArrays.optString("helper_name"));
                                    familyMemberDataModel.setFmemberMobile(jsonObjectArrays.optString("helper_mobile"));
                                    familyMemberDataModel.setFmemberId(jsonObjectArrays.optString("helper_id"));
                                    familyMemberDataModel.setFmemberrelation(jsonObjectArrays.optString("helper_type_name"));
                                    familyMemberDataModel.setHelpercardnumber(jsonObjectArrays.optString("card_number"));
                                    familyMemberDataModel.setImageViewdata(jsonObjectArrays.optString("profile_image"));


                                    // Rows are added only when the list does not already contain
                                    // an equal model, using the model's equals.
                                    if (!fmemberlist.contains(familyMemberDataModel)) {
                                        fmemberlist.add(familyMemberDataModel);
                                        fAdapter.notifyDataSetChanged();
                                    }
                                    swipeRefreshLayout.setEnabled(true);
                                }
                            }
                        }
                        else
                            {
                            progressDialog.dismiss();
                            recyclerView.setVisibility(View.GONE);
                            nomember.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setEnabled(true);
                        }
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server failure the list is hidden and a no-connection dialog
                    // is shown; refresh is re-enabled so the user can try again.
                    progressDialog.dismiss();
                    recyclerView.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                    Dialogs.showNoConnectionDialog(AppointHelperActivity.this);

                }
            });

            // 30 s socket timeout; with a max retry count of -1, Volley gives up after the first
            // failure instead of retrying.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            //add request
            requestQueue.add(jsonArrayRequest);


            // The request is asynchronous, so this check sees the list before the response
            // arrives; after a refresh or on first load it is empty and the list stays hidden
            // until onResponse shows it.
            if(fmemberlist.size()<1)
            {
                recyclerView.setVisibility(View.GONE);
            }

        }catch (Exception e){}
    }



    /**
     * Looks up one helper by card number with the HELPER_DETAIL request and, on status 200, opens
     * the confirm dialog with the helper's id, name, mobile, type and photo URL. The card number
     * is also saved under "searchkey" in shared preferences before the request is sent. Failures
     * only dismiss the dialogs and print the stack trace.
     */
    private void gethelperDetail(String cardNumber){

        final CustomProgressDialog progres = new CustomProgressDialog(this);
        final JSONObject requestBody = new JSONObject();
        final JSONObject dataArr = new JSONObject();

        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        GlobalMethods.saveValueInSharedPreferences(this,"searchkey",cardNumber) ;
        try {
            requestBody.put("mod", "HELPER_DETAIL");
            dataArr.put("society_id", societyid);
            dataArr.put("card_number", cardNumber);
            requestBody.put("data_arr", dataArr);

            RequestQueue requestQueue;
            requestQueue = getRequestQueue();
            CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://portal.example/sapi/v3/society-helper", requestBody,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                        Log.e("TAG", "onResponse: "+response );

                    try {
                        progres.dismiss();

                        String status_code = response.optString("status");
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject job1 = response.optJSONObject("data");
                            // "success" holds a single helper object here, unlike the list
                            // response, where it holds an array.
                            JSONObject job2 = job1.optJSONObject("success");

                            String helperid = job2.optString("helper_id");
                            job2.optString("card_number");
                            String helpername = job2.optString("helper_name");
                            String helpernumber = job2.optString("helper_mobile");
                            String helpertype = job2.optString("helper_type_name");
                            String hekperphoto = job2.optString("profile_image");

                            Log.e("TAG", "onResponse: "+helperid+helpername+helpernumber+helpertype+hekperphoto );

                            showhelperdetailstoadd(helperid,helpername,helpernumber,helpertype,hekperphoto);



                        }else if(status_code.equals("406")){

                        }

                        // This check runs for every status, including 200, so any status_message
                        // other than "Success" is shown as an alert, even on top of the confirm
                        // dialog.
                        String status_message = response.optString("status_message");
                        if (!status_message.equals("Success")) {
                            Dialogs.showAlert(AppointHelperActivity.this, status_message);
                        }
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    error.printStackTrace();
                    progres.dismiss();
                    progressDialog.dismiss();
                }
            });
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Appoints the given helper to this resident with the APPOINT_HELPER_ADD request. On status
     * 200 the list is cleared and reloaded from the server, so the new helper appears only once
     * the list request returns; on 406 the server's status_message is shown unless it reads
     * "Success".
     */
    private void apiAppointHelperCall(String helpredid){

        final CustomProgressDialog progres = new CustomProgressDialog(this);
        final JSONObject requestBody = new JSONObject();
        final JSONObject dataArr = new JSONObject();
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();


        try {
            requestBody.put("mod", "APPOINT_HELPER_ADD");
            dataArr.put("society_id", societyid);
            dataArr.put("helper_id", helpredid);
            dataArr.put("resident_id", residentId);
            requestBody.put("data_arr", dataArr);

            RequestQueue requestQueue;
            requestQueue = getRequestQueue();
            CustomVolleyPostRequest jsonObjectRequest = new CustomVolleyPostRequest(Request.Method.POST, "https://portal.example/sapi/v3/society-helper", requestBody,new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();

                    try {
                        progres.dismiss();
                        String status_code = response.optString("status");
                        if (response.optString("status").equalsIgnoreCase("200")) {
                            JSONObject job1 = response.optJSONObject("data");
                            JSONObject job2 = job1.optJSONObject("success");

                        fmemberlist.clear();
                        fAdapter.notifyDataSetChanged();
                        helperListData();


                        }else if(status_code.equals("406")){

                            String status_message = response.optString("status_message");
                            if (!status_message.equals("Success")) {
                                Dialogs.showAlert(AppointHelperActivity.this, status_message);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    error.printStackTrace();
                    progres.dismiss();
                    progressDialog.dismiss();
                }
            });
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    //Adding Helper
    public void addhelper(View v){

        View dialogbutton = View.inflate(this, R.layout.dialog_alert, null);
        final AlertDialog.Builder alerDialog = new AlertDialog.Builder(this);
        alerDialog.setView(dialogbutton);
        final AlertDialog alertDialog = alerDialog.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();

        TextView titleText = (TextView) dialogbutton.findViewById(R.id.title);
        titleText.setText("Select Option");
        TextView messageText = (TextView) dialogbutton.findViewById(R.id.message);
        // The variable names do not match the layout ids: yesbutton is bound to R.id.cancel and
        // nobutton to R.id.yes; the labels set below decide what each one does.
        final MaterialButton yesbutton = (MaterialButton) dialogbutton.findViewById(R.id.cancel);
        final MaterialButton nobutton = (MaterialButton) dialogbutton.findViewById(R.id.yes);
        messageText.setVisibility(View.GONE);
        dialogbutton.setTag(alertDialog);
        yesbutton.setText("Enter Card No");
        nobutton.setText("Scan QR");

        yesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnterCard();
                alertDialog.dismiss();
            }
        });

        nobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AppointHelperActivity.this, ScanQrScreen.class), QR_SCAN_REQUEST_CODE);
                alertDialog.dismiss();
            }
        });
    }


    /**
     * Shows a dialog with a card number field; OK with an empty field shows an alert, otherwise it
     * starts the helper lookup. The dialog closes on OK in both cases, so an empty entry means
     * opening it again.
     */
    public void onEnterCard(){
        View dialogbutton = View.inflate(this, R.layout.staffcardenter, null);
        final AlertDialog.Builder alerDialog = new AlertDialog.Builder(this);
        alerDialog.setView(dialogbutton);
        final AlertDialog alertDialog = alerDialog.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        MaterialButton okbutton = (MaterialButton) dialogbutton.findViewById(R.id.okButton);
        AppCompatEditText cardNumberInput = (AppCompatEditText) dialogbutton.findViewById(R.id.cardnumberstaff);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exact empty string is rejected; spaces alone pass through to the lookup.
                String cardNumber = cardNumberInput.getText().toString();
                if(cardNumber.equals("")){

                    Dialogs.showAlert(AppointHelperActivity.this,"Please Enter Card Number");
                }else {
                    gethelperDetail(cardNumber);
                }
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }

    /**
     * Click handler named in the layout; it just opens the help video dialog.
     */
    public void openViewview(View view)
    {

        helpervideo();

    }

    /**
     * Shows a help video inside a WebView in a dialog that does not close on an outside touch. The
     * "show image" button opens a second dialog on top with a sample card picture, and OK closes
     * only this dialog.
     */
    public void helpervideo(){

        View dialogbutton = View.inflate(this, R.layout.dailogueforvideoplay, null);
        final AlertDialog.Builder alerDialog = new AlertDialog.Builder(this);
        alerDialog.setView(dialogbutton);
        final AlertDialog alertDialog = alerDialog.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        MaterialButton  okbutton = (MaterialButton) dialogbutton.findViewById(R.id.ok);
        MaterialButton showimage = (MaterialButton) dialogbutton.findViewById(R.id.showimagesample);
        showimage.setVisibility(View.VISIBLE);
        WebView myWebView = dialogbutton.findViewById(R.id.websearch);
        alertDialog.setCanceledOnTouchOutside(false);
        // WebViewClientDemo keeps any navigation inside this WebView instead of handing it to an
        // outside browser.
        myWebView.setWebViewClient(new WebViewClientDemo());

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The video is embedded with an iframe in inline HTML rather than loaded by URL, so it
        // fills the WebView at 100% width and height.
        myWebView.loadData("<iframe src='https://res.cloudinary.com/demoaccount/video/upload/v1608386992/HELP1_kxxlpf-e_accelerate_0_rgooaf.mp4' width='100%' height='100%' style='border:none;overflow:hidden;margin:0; padding:0;' scrolling='no' frameborder='0' allowTransparency='true' allowFullScreen='true'></iframe>", "text/html", "UTF-8");


        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });
        showimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

             showImage();

            }
        });


        alertDialog.show();
    }


    /**
     * Reuses the video dialog layout but hides its WebView and shows its image view, loading a
     * fixed sample card image with Glide.
     */
    public void showImage(){

        View dialogbutton = View.inflate(this, R.layout.dailogueforvideoplay, null);
        final AlertDialog.Builder alerDialog = new AlertDialog.Builder(this);
        alerDialog.setView(dialogbutton);
        final AlertDialog alertDialog = alerDialog.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        MaterialButton  okbutton = (MaterialButton) dialogbutton.findViewById(R.id.ok);
        WebView myWebView = dialogbutton.findViewById(R.id.websearch);
        ImageView image = (ImageView) dialogbutton.findViewById(R.id.imageviewaa);
        myWebView.setVisibility(View.GONE);
        alertDialog.setCanceledOnTouchOutside(false);
        image.setVisibility(View.VISIBLE);

        Glide.with(AppointHelperActivity.this).load("https://res.cloudinary.com/demoaccount/image/upload/v1608388951/CARD_SAMPLE_ygmtcy-Square_1_up0uf7.png").into(image);


        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }


    /**
     * Shows the looked-up helper's name, mobile, type and photo for the user to confirm. OK
     * appoints the helper when helperid is not empty and shows "Sorry" otherwise; the dialog
     * closes either way. An empty id arises when the detail response had no helper_id, since
     * optString returns "" for a missing key.
     */
    public void showhelperdetailstoadd(String helperid,String helpername, String helpernumber, String helpertype, String hekperphoto)
    {
        View dialogbutton = View.inflate(this, R.layout.addstaffdialoge, null);
        final AlertDialog.Builder alerDialog = new AlertDialog.Builder(this);
        alerDialog.setView(dialogbutton);
        final AlertDialog alertDialog = alerDialog.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        alertDialog.show();
        TextInputEditText fmembername = (TextInputEditText)dialogbutton.findViewById(R.id.fmname);
        TextInputEditText fmembermobile = (TextInputEditText)dialogbutton.findViewById(R.id.fmmobile);
        TextInputEditText getfmemrelation = (TextInputEditText)dialogbutton.findViewById(R.id.fmrelation);
        ImageView helperphoto = (ImageView) dialogbutton.findViewById(R.id.helperphoto);
        MaterialButton okbutton = (MaterialButton) dialogbutton.findViewById(R.id.ok);


        fmembername.setText(helpername);
        fmembermobile.setText(helpernumber);
        getfmemrelation.setText(helpertype);
        Glide.with(AppointHelperActivity.this).load(hekperphoto).into(helperphoto);


        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(helperid.equalsIgnoreCase("")){
                    Dialogs.showAlert(AppointHelperActivity.this,"Sorry");
                }else {
                    apiAppointHelperCall(helperid);
                }
                alertDialog.dismiss();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Acts only on a successful result from the QR scanner; a cancelled scan or any other request
     * code is ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == QR_SCAN_REQUEST_CODE) {

            // The scanned text is read from shared preferences under "ScannedQRData", not from the
            // result Intent, so the lookup uses whatever value that key holds when the result
            // arrives.
            scannedCodeTxt = GlobalMethods.getFromSharedPreferences(this, "ScannedQRData");
            Log.e("", "onActivityResult: "+scannedCodeTxt );
            gethelperDetail(scannedCodeTxt);
        }
    }

    /**
     * Click handler named in the layout for the toolbar profile icon.
     */
    public void openProfile(View v) {
        startActivity(new Intent(this,ProfileScreen.class));
    }

    private class WebViewClientDemo extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    }
}
