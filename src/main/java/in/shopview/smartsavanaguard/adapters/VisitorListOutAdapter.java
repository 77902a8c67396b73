/*
 * Shows the visitors currently inside the gate as RecyclerView rows and lets the guard check each
 * one out. onBindViewHolder fills a row from a VisitorListOutModel and copies the society, guard
 * and customer ids from shared preferences into fields. It also wires click handlers for a notes
 * slider, a call dialog, a photo viewer and the gate-out action. Gate-out goes through outVisitor,
 * which reads those fields, posts a VISITOR_PASS_OUT request and, on success, removes the visitor
 * from the list passed to the constructor. Because outVisitor reads the fields, it relies on at
 * least one bind having run first, which is always true by the time a row can be tapped.
 */
package in.shopview.smartsavanaguard.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.VisitorOutMain;
import in.shopview.smartsavanaguard.models.SliderItemNotes;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.models.VisitorListOutModel;
import in.shopview.smartsavanaguard.requests.CustomVolleyPostRequest;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Each row is one visitor still inside. The adapter owns no data of its own beyond the list
 * reference and the ids cached during binding.
 */
public class VisitorListOutAdapter extends RecyclerView.Adapter<VisitorListOutAdapter.ViewHolder> {
  private Context mContext;
  /**
   * This is the caller's list object itself, not a copy. A successful gate-out removes entries
   * from it, so the caller sees the list shrink too.
   */
  private List<VisitorListOutModel> guestList;
  /**
   * societyid, guardid and customer_Id are overwritten on every bind and read later by outVisitor
   * when it builds the request body.
   */
  private String societyid;
  private String residentId;
  private String guardid;
  private String addressid;
  private String customer_Id;

  /**
   * Only the context and the list are set here. The id fields stay null until the first
   * onBindViewHolder call fills them.
   */
  public VisitorListOutAdapter(Context context, List<VisitorListOutModel> guests) {
    this.mContext = context;
    this.guestList = guests;
  }


  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false because RecyclerView attaches the row view itself once the holder is
    // returned.
    View view = inflater.inflate(R.layout.visitorlistoutlayout, parent, false);
    return new ViewHolder(view);

  }

  @Override
  public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
    final VisitorListOutModel guest = guestList.get(position);
    // The ids do not depend on the row, so whichever bind ran last supplies the values that
    // outVisitor sends.
    societyid = GlobalMethods.getFromSharedPreferences(mContext,"societyid");
    residentId = GlobalMethods.getFromSharedPreferences(mContext,"residentId");
    guardid = GlobalMethods.getFromSharedPreferences(mContext,"guard_id");
    customer_Id = GlobalMethods.getCustomerField(mContext, User.CUSTOMER_ID);
    viewHolder.vName.setText(guest.getvisitorName());
    Glide.with(mContext).load(guest.getVisitorimage()).into(viewHolder.visitor_image);
    viewHolder.vVehicle.setText(guest.getvisitorVehicle());
    // An empty remark array means there are no resident notes. The label turns white and gets a
    // listener that does nothing, which also replaces a notes listener that a recycled holder may
    // still carry from an earlier row.
    if (guest.getRemarkarray().length()==0){
      viewHolder
          .viewnotes.setBackgroundColor(mContext.getResources().getColor(R.color.white));
      viewHolder
          .viewnotes.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {

        }
      });
    }else{

      // When notes are present, the label is tinted with the primary colour and a tap opens a
      // read-only slider of the notes. Unlike the gate-out path, this dialog has no checkout
      // button.
      viewHolder.viewnotes.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
    viewHolder
        .viewnotes.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {

        // The view is inflated with a null parent because the dialog, not the row, becomes its
        // container.
        final android.view.View dialogView = android.view.View.inflate(mContext, R.layout.dialogvisitornotes, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // A transparent window background leaves only the inflated layout's own background visible
        // around the content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        final MaterialButton okbtn = (MaterialButton) dialogView.findViewById(R.id.ok);
        final TextView message = (TextView) dialogView.findViewById(R.id.messagesss);
        final SliderView sliderView = (SliderView) dialogView.findViewById(R.id.notesslider);
        final SliderAdapterNotes sliderAdapterNotes = new SliderAdapterNotes(mContext);
        sliderView.setSliderAdapter(sliderAdapterNotes);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(mContext.getResources().getColor(R.color.colorPrimary));
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(5); //set scroll delay in seconds
        // Auto-cycling starts before the items are handed over. The slider begins moving once the
        // adapter is filled below.
        sliderView.startAutoCycle();

        // Each remark becomes one slide. optString yields an empty string for a missing key, so a
        // note without reg_mobile still shows, with that field blank.
        List<SliderItemNotes> sliderItemNotesArrayList = new ArrayList<>();
        try {
          for (int i = 0; i < guest.getRemarkarray().length(); i++) {
            SliderItemNotes sliderItemNotes = new SliderItemNotes();
            // If an element is not a JSON object, getJSONObject throws and control jumps to the
            // catch. renewItems is then never reached, so the slider shows no notes at all.
            final JSONObject jsonObject = guest.getRemarkarray().getJSONObject(i);

            sliderItemNotes.setTowernumber(jsonObject.optString("tower_name"));
            sliderItemNotes.setFlatnumber(jsonObject.optString("flat_number"));
            sliderItemNotes.setNoteresident(jsonObject.optString("resident_name"));
            sliderItemNotes.setResidentmobile(jsonObject.optString("reg_mobile"));
            sliderItemNotes.setNotetext(jsonObject.optString("remark_note"));
            sliderItemNotesArrayList.add(sliderItemNotes);
          }
          // This runs once, after the whole array has parsed, so the slider receives every note in
          // a single update.
          sliderAdapterNotes.renewItems(sliderItemNotesArrayList);
          sliderAdapterNotes.notifyDataSetChanged();
        } catch (Exception e) {
          e.printStackTrace();
        }

        okbtn.setOnClickListener(new android.view.View.OnClickListener() {
          @Override
          public void onClick(android.view.View view) {
            alertDialog.dismiss();
          }
        });
      }
    });  }
      // hostName is reused to show the gate-in temperature. It is forced visible here rather than
      // relying on the layout.
      viewHolder.hostName.setVisibility(android.view.View.VISIBLE);
      // An empty or missing purpose clears the text explicitly, so a recycled row never keeps the
      // previous visitor's purpose.
      if (!guest.getRawData().optString("visitor_purpose").equalsIgnoreCase("")){
        viewHolder.frequency.setText("Purpose:"+guest.getRawData().optString("visitor_purpose"));
      } else {
        viewHolder.frequency.setText("");
      }
      // A missing key prints only the label, for example "From: " with nothing after it.
      viewHolder.visitingFrom.setText("From: "+guest.getRawData().optString("visitor_address"));
      viewHolder.time.setText("In Time: "+guest.getRawData().optString("in_time"));
      viewHolder.hostName.setText("Temperature : "+guest.getRawData().optString("gate_in_temperature"));
      viewHolder.typeOfVisitornew.setVisibility(android.view.View.VISIBLE);
      viewHolder.typeOfVisitornew.setText(guest.getVisitorType());
      // A case-insensitive match picks one colour for both the chip and the side stripe. A type
      // outside these four leaves both colours as they were last set on this holder.
      if (guest.getVisitorType().equalsIgnoreCase("Guest")) {
        viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorJewelers)));
        viewHolder.viewpattigreen.setBackgroundColor(mContext.getResources().getColor(R.color.colorJewelers));
      } else if (guest.getVisitorType().equalsIgnoreCase("Vendor")) {
        viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorFlorist)));
        viewHolder.viewpattigreen.setBackgroundColor(mContext.getResources().getColor(R.color.colorFlorist));
      } else if (guest.getVisitorType().equalsIgnoreCase("Helper")) {
        viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.md_green_700)));
        viewHolder.viewpattigreen.setBackgroundColor(mContext.getResources().getColor(R.color.md_green_700));
      } else if (guest.getVisitorType().equalsIgnoreCase("Staff")) {
        viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorGrocery)));
        viewHolder.viewpattigreen.setBackgroundColor(mContext.getResources().getColor(R.color.colorGrocery));
      }
      // Matching ignores case, so "BIKE" and "bike" both give the bike icon. "Two Wheeler" shares
      // that icon and "Four Wheeler" shares the car icon. The final else means every row sets some
      // icon, including for an empty type.
      if (guest.getvisitorVehicletype().equalsIgnoreCase("bike")) {
        viewHolder.imageViewvich.setImageResource(R.drawable.bikee);
      } else if (guest.getvisitorVehicletype().equalsIgnoreCase("car")) {
        viewHolder.imageViewvich.setImageResource(R.drawable.car);
      } else if (guest.getvisitorVehicletype().equalsIgnoreCase("cycle")) {
        viewHolder.imageViewvich.setImageResource(R.drawable.cycle);
      }else if (guest.getvisitorVehicletype().equalsIgnoreCase("Two Wheeler")) {
        viewHolder.imageViewvich.setImageResource(R.drawable.bikee);
      } else if (guest.getvisitorVehicletype().equalsIgnoreCase("Four Wheeler")) {
        viewHolder.imageViewvich.setImageResource(R.drawable.car);
      } else {
        viewHolder.imageViewvich.setImageResource(R.drawable.ic_comment);
      }
      // The call dialog offers the visitor's number and the resident's number. Each option works
      // only when that number is present.
      viewHolder
          .calluser.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {


          final android.view.View dialogView = android.view.View.inflate(mContext, R.layout.vistoroutcalldia, null);
          final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
          builder.setView(dialogView);
          final AlertDialog alertDialog = builder.create();
          alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          alertDialog.show();
          final MaterialButton visitor = (MaterialButton) dialogView.findViewById(R.id.visitor);
          final MaterialButton resident = (MaterialButton) dialogView.findViewById(R.id.resident);
          final MaterialButton okclose = (MaterialButton) dialogView.findViewById(R.id.okclose);
          final ImageView callvisi = (ImageView) dialogView.findViewById(R.id.callvisior);
          final ImageView callres = (ImageView) dialogView.findViewById(R.id.callres);
          // Only "guest" is labelled Guest. Every other type, including Helper and Staff, shows
          // Vendor on this button.
          if (guest.getVisitorType().equalsIgnoreCase("guest")){
            visitor.setText("Guest");
          }else{
            visitor.setText("Vendor");
          }
          okclose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
              alertDialog.dismiss();
            }
          });
          // The visitor button and phone icon get dial handlers only when a mobile number is on
          // record. With an empty number neither has a listener, and the icon keeps the layout's
          // visibility.
          if (!guest.getvisitorMobile().equalsIgnoreCase("")){
            callvisi.setVisibility(android.view.View.VISIBLE);

          visitor.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                // Dials at once when the call permission is granted; otherwise the dialer opens.
                Intent intent = new Intent(GlobalMethods.callAction(mContext));
                // The number is inserted unchanged, so a mobile of 12345 becomes tel:12345.
                intent.setData(Uri.parse("tel:" + guest.getvisitorMobile()));
                mContext.startActivity(intent);
                // The dialog is closed after the call activity starts, so it is gone when the
                // guard returns to the list.
                alertDialog.dismiss();

            }
          });

          callvisi.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                Intent intent = new Intent(GlobalMethods.callAction(mContext));
                intent.setData(Uri.parse("tel:" + guest.getvisitorMobile()));
                mContext.startActivity(intent);
                alertDialog.dismiss();

            }
          });
        }
          // The resident side follows the same rule: no stored resident mobile means no listener
          // on the resident button or its icon.
          if (!guest.getResidentmobile().equalsIgnoreCase("")){
            callres.setVisibility(android.view.View.VISIBLE);
          resident.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                Intent intent = new Intent(GlobalMethods.callAction(mContext));
                intent.setData(Uri.parse("tel:" + guest.getResidentmobile()));
                mContext.startActivity(intent);
                alertDialog.dismiss();

            }
          });
          callres.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                Intent intent = new Intent(GlobalMethods.callAction(mContext));
                intent.setData(Uri.parse("tel:" + guest.getResidentmobile()));
                mContext.startActivity(intent);
                alertDialog.dismiss();

            }
          });
        }
        }
      });
      // Opens the visitor's photo full size inside a WebView dialog, which supports zooming where
      // the small row image does not.
      viewHolder.zoomphoto.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {

          final android.view.View dialogView = android.view.View.inflate(mContext, R.layout.dailogueforvideoplay, null);
          final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
          builder.setView(dialogView);
          final AlertDialog alertDialog = builder.create();
          alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          final MaterialButton okbtn = (MaterialButton) dialogView.findViewById(R.id.ok);
          final WebView webView = dialogView.findViewById(R.id.websearch);
          // Outside taps do not close this dialog, so the OK button or the back key is the way
          // out.
          alertDialog.setCanceledOnTouchOutside(false);
          // The client keeps any link navigation inside this WebView, as handled in
          // WebViewClientDemo below.
          webView.setWebViewClient(new WebViewClientDemo());
          // Built-in zoom controls let the guard pinch and zoom the photo.
          webView.getSettings().setJavaScriptEnabled(true);
          webView.getSettings().setBuiltInZoomControls(true);
          // The URL is HTML-encoded before it goes into the src attribute, so a quote in it
          // becomes &quot; and cannot end the attribute early.
          webView.loadData("<img src=\"" + TextUtils.htmlEncode(guest.getRawData().optString("visitor_image")) + "\" width=80% height=auto>", "text/html", "UTF-8");
          // OK only dismisses the dialog. Nothing is saved or sent.
          okbtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
              alertDialog.dismiss();
            }
          });
          // This dialog is shown last, after the WebView has its content and the button its
          // listener, whereas the other dialogs are shown before being wired.
          alertDialog.show();
        }
      });

      // Gate-out is a single step when there are no notes. Otherwise the guard first sees the
      // notes and confirms from there.
      viewHolder.outVistor.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          // An empty remark array skips the dialog and sends the checkout request straight away.
          if (guest.getRemarkarray().length()==0){
            outVisitor(guest.getvisitorid());
          }else{
            final android.view.View dialogView = android.view.View.inflate(mContext, R.layout.dialogvisitornotes, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            alertDialog.show();
            final MaterialButton okbtn = (MaterialButton) dialogView.findViewById(R.id.ok);
            // This uses the same layout as the notes-only dialog, but here the checkout button is
            // made visible and labelled "Gate out". The notes-only path never touches that button.
            final MaterialButton checkoutmain = (MaterialButton) dialogView.findViewById(R.id.checkout);
            checkoutmain.setVisibility(android.view.View.VISIBLE);
            checkoutmain.setText("Gate out");
            final TextView message = (TextView) dialogView.findViewById(R.id.messagesss);
            final SliderView sliderView = (SliderView) dialogView.findViewById(R.id.notesslider);
            checkoutmain.setOnClickListener(new android.view.View.OnClickListener() {
              @Override
              public void onClick(android.view.View view) {
                // The notes dialog closes first, and outVisitor then shows its own progress
                // dialog.
                alertDialog.dismiss();
                outVisitor(guest.getvisitorid());
              }
            });
            final SliderAdapterNotes sliderAdapterNotes = new SliderAdapterNotes(mContext);
            sliderView.setSliderAdapter(sliderAdapterNotes);
            sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
            sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            sliderView.setAutoCycleDirection(2);
            sliderView.setIndicatorSelectedColor(mContext.getResources().getColor(R.color.colorPrimary));
            sliderView.setIndicatorUnselectedColor(Color.GRAY);
            sliderView.setScrollTimeInSec(5); //set scroll delay in seconds
            sliderView.startAutoCycle();

            List<SliderItemNotes> sliderItemNotesArrayList = new ArrayList<>();
            try {
              for (int i = 0; i < guest.getRemarkarray().length(); i++) {
                SliderItemNotes sliderItemNotes = new SliderItemNotes();
                final JSONObject jsonObject = guest.getRemarkarray().getJSONObject(i);

                sliderItemNotes.setTowernumber(jsonObject.optString("tower_name"));
                sliderItemNotes.setFlatnumber(jsonObject.optString("flat_number"));
                sliderItemNotes.setNoteresident(jsonObject.optString("resident_name"));
                sliderItemNotes.setResidentmobile(jsonObject.optString("reg_mobile"));
                sliderItemNotes.setNotetext(jsonObject.optString("remark_note"));
                sliderItemNotesArrayList.add(sliderItemNotes);
              }
              sliderAdapterNotes.renewItems(sliderItemNotesArrayList);
              sliderAdapterNotes.notifyDataSetChanged();
            } catch (Exception e) {
              e.printStackTrace();
            }

            // OK closes the dialog without checking the visitor out. Only "Gate out" sends the
            // request.
            okbtn.setOnClickListener(new android.view.View.OnClickListener() {
              @Override
              public void onClick(android.view.View view) {
                alertDialog.dismiss();
              }
            });
          }
        }
      });

  }
  /**
   * Posts a gate-out for one visitor id and updates the list when the server accepts it. The ids
   * in the body come from the fields set during binding.
   */
  private void outVisitor(String vid) {
    final JSONObject jsonObject = new JSONObject();
    JSONObject jsonObject1 = new JSONObject();
    // The spinner is shown before the request is queued and dismissed in both the success listener
    // and the error listener.
    final CustomProgressDialog progressDialog = new CustomProgressDialog(mContext);
    progressDialog.show();
    try {
      // The body has the shape
      // {"mod":"VISITOR_PASS_OUT","data_arr":{"society_id":…,"customer_id":…,"guard_id":…,"visitor_id":vid}}.
      jsonObject.put("mod", "VISITOR_PASS_OUT");
      jsonObject1.put("society_id", societyid);
      jsonObject1.put("customer_id", customer_Id);
      jsonObject1.put("guard_id", guardid);
      jsonObject1.put("visitor_id", vid);
      jsonObject.put("data_arr", jsonObject1);
      // One request queue, kept on the application context, serves every gate-out.
      GlobalMethods.getRequestQueue(mContext).add(new CustomVolleyPostRequest(
          Request.Method.POST,
          "https://api.gatehub.example/sapi/v3/society-visitor",
          jsonObject,
          new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
              progressDialog.dismiss();
              try {
                  // Status is compared as text. optString turns a numeric 200 into "200", so a
                  // number or a string both count as success, and any other value shows the
                  // server's message.
                  if (response.optString("status").equalsIgnoreCase("200")) {
                          try {
                              Toast.makeText(mContext, "Successfully Out", Toast.LENGTH_SHORT).show();
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      // This only happens when the host is VisitorOutMain. It removes only
                      // the visitor who left from the list.
                      if (mContext instanceof VisitorOutMain){
                          // The loop walks backwards so that removing an entry does not shift
                          // entries not yet checked. It removes every entry with that id; for ids
                          // [a, b, a] and vid a, only [b] remains. TextUtils.equals treats two
                          // nulls as equal and one null as unequal.
                          for (int i = guestList.size() - 1; i >= 0; i--) {
                              if (TextUtils.equals(guestList.get(i).getvisitorid(), vid)) guestList.remove(i);
                          }
                          ((VisitorOutMain) mContext).viAdapter.notifyDataSetChanged();
                      }

                  } else {
                    // The server's status_message is shown. If that key is missing, the alert is
                    // empty.
                    Dialogs.showAlert(mContext, response.optString("status_message"));
                  }
              } catch (Exception e) {
              }
            }
          },
          new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              // On a network error the spinner is closed and a short failure message is shown.
              progressDialog.dismiss();
              Toast.makeText(mContext, "Request failed, please try again", Toast.LENGTH_SHORT).show();
            }
          }));

    } catch (Exception e) {

    }
  }
  @Override
  public int getItemCount() {
    // The count drops as soon as outVisitor removes a visitor from the shared list.
    return guestList.size();
  }

  /**
   * Looks up each row's views once per inflated row, so binding only sets values and listeners.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {

    public TextView vName, addressVisiting, vVehicle;
    public LinearLayout maincardvisiter;
    public CardView mainviewn;
    private ImageView imageViewvich;
    private SimpleDraweeView visitor_image;
    public TextView visitingFrom,hostName,frequency,time;
    LinearLayout zoomphoto;
    Chip typeOfVisitornew;
    View viewpattigreen;
    LinearLayout outVistor;
    LinearLayout calluser;
    private TextView viewnotes;
    public AppCompatImageView callNumber;

    public ViewHolder(View view) {
      super(view);
      vName = (TextView) view.findViewById(R.id.vName);
      addressVisiting = (TextView) view.findViewById(R.id.addressVisiting);
      vVehicle = (TextView) view.findViewById(R.id.vVehicle);
      maincardvisiter = (LinearLayout) view.findViewById(R.id.parent);
      mainviewn = (CardView) view.findViewById(R.id.mainviewn);
      imageViewvich = (ImageView) view.findViewById(R.id.visvVehicle);
      visitor_image = (SimpleDraweeView) view.findViewById(R.id.visitor_image);
      visitingFrom  = (TextView) view.findViewById(R.id.visitingFrom);
      hostName = (TextView) view.findViewById(R.id.hostName);
      frequency = (TextView) view.findViewById(R.id.frequency);
      time = (TextView) view.findViewById(R.id.time);
      zoomphoto  = (LinearLayout) view.findViewById(R.id.zoomphoto);
      typeOfVisitornew  = (Chip) view.findViewById(R.id.typeOfVisitornew);
      viewpattigreen = (View) view.findViewById(R.id.viewpattigreen);
      outVistor = (LinearLayout) view.findViewById(R.id.outVistor);
      calluser = (LinearLayout) view.findViewById(R.id.calluser);
      viewnotes = (TextView) view.findViewById(R.id.viewnotes);
    }
  }
  /**
   * Handles navigation for the photo WebView.
   */
  private class WebViewClientDemo extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

      // The URL is loaded in the same view, and returning true stops the system from handing the
      // link to another app.
      view.loadUrl(url);
      return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // These two overrides only call the default behaviour.
      super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

  }


}
