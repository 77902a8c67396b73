/*
 * Shows entry records as RecyclerView cards inflated from visitor_view_for_guard. Each card gets
 * the visitor name, an origin line worded by visitor type, and a type chip and side strip colored
 * by type. The mark-as-regular and edit controls are always hidden. Tapping the call area starts a
 * call to the visitor's mobile, and tapping the card opens a details dialog. Inside that dialog,
 * the photo area opens a second dialog that renders the visitor image in a WebView. A private
 * WebViewClient keeps link navigation inside that WebView.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.AllEnteryListModel;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.List;

public class AllentryListAdapter extends  RecyclerView.Adapter<AllentryListAdapter.ViewHolder>{

    /**
     * Needed for resources, dialogs and starting the call intent, so it must be a context that can
     * show dialogs and start activities.
     */
    private Context mContext;
    /**
     * Held by reference and read on every bind and count, so the caller must notify the adapter
     * after changing it.
     */
    private List<AllEnteryListModel> guestList;
    public AllentryListAdapter(Context context, List<AllEnteryListModel> guestList) {
        mContext = context;
        this.guestList = guestList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.visitor_view_for_guard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


        // Final so the call, card and photo listeners all capture the record for this position.
        final AllEnteryListModel guelstl = guestList.get(position);


      // Hidden on every bind, so no card in this list ever offers mark-as-regular or edit, even on
      // a recycled holder.
      viewHolder.markasregular.setVisibility(View.GONE);
      viewHolder.edityou.setVisibility(View.GONE);
        viewHolder.vName.setText(guelstl.getVisitorname());
        // A null origin hides the line entirely. Otherwise the visitor type picks the wording: for
        // a Maid the value is read as a card number, and for every other type the origin is
        // followed by two spaces and the in-time.
        if (guelstl.getVisitorfrom()!=null){
            viewHolder.fromtextview.setVisibility(View.VISIBLE);

            // The type is compared with equalsIgnoreCase, so "maid" and "MAID" take this branch
            // too; the type is dereferenced here and below, so it must be non-null.
            if (guelstl.getVisitortype().equalsIgnoreCase("Maid")){
                viewHolder.fromtextview.setText("Card No: "+guelstl.getVisitorfrom());
            }else {
                viewHolder.fromtextview.setText("From: "+guelstl.getVisitorfrom()+"  "+guelstl.getVisitorintime());
            }

        }else {
            viewHolder.fromtextview.setVisibility(View.GONE);
        }


        viewHolder.typeOfVisitornew.setText(guelstl.getVisitortype());
        // Only Guest, Vendor, Maid and Staff set colors, and each uses the same color for the chip
        // and the side strip; no color is set here for any other type.
        if (guelstl.getVisitortype().equalsIgnoreCase("Guest")){
            viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorJewelers)));
            viewHolder.viewstrip.setBackgroundColor(mContext.getResources().getColor(R.color.colorJewelers));
        }else  if (guelstl.getVisitortype().equalsIgnoreCase("Vendor")){
            viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorFlorist)));
            viewHolder.viewstrip.setBackgroundColor(mContext.getResources().getColor(R.color.colorFlorist));
        }else  if (guelstl.getVisitortype().equalsIgnoreCase("Maid")){
            viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.md_green_700)));
            viewHolder.viewstrip.setBackgroundColor(mContext.getResources().getColor(R.color.md_green_700));
        }else  if (guelstl.getVisitortype().equalsIgnoreCase("Staff")){
            viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorGrocery)));
            viewHolder.viewstrip.setBackgroundColor(mContext.getResources().getColor(R.color.colorGrocery));
        }

        // Builds a tel: URI from the visitor's mobile as stored and starts the intent from the
        // adapter's context.
        viewHolder.calluser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials at once when the call permission is granted; otherwise the dialer opens.
                Intent intent = new Intent(GlobalMethods.callAction(mContext));
                //set data
                intent.setData(Uri.parse("tel:"+guelstl.getVisitormobile()));
                //start activity
                mContext.startActivity(intent);
            }
        });

        viewHolder.mainviewn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no visiting address, the dialog's To field shows "Flat".
                String address = guelstl.getVisiting_address();
                if (address==null){
                    address = "Flat";
                }
                final View dialogView = View.inflate(mContext, R.layout.dialog_visitordetailforguard, null);
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                // The window exists only after create(); a transparent background lets the dialog
                // layout's own shape replace the default frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

                 final TextView fromadddress = dialogView.findViewById(R.id.fromadddress);
                 final TextView toaddress = dialogView.findViewById(R.id.toaddress);
                final TextView residentname = dialogView.findViewById(R.id.residentname);
                final   TextView purpose = dialogView.findViewById(R.id.purpose);
                final   TextView mobilenum = dialogView.findViewById(R.id.mobilenum);
                final   TextView temprature = dialogView.findViewById(R.id.temprature);
                final   TextView vehiclhelenumber = dialogView.findViewById(R.id.vehiclhelenumber);
                SimpleDraweeView visitor_image = dialogView.findViewById(R.id.visitor_image);
                LinearLayout moreinfolayout = dialogView.findViewById(R.id.zoomphoto);
              // The dialog's fields are filled after show(), from the record captured for this
              // card.
              fromadddress.setText(guelstl.getVisitorfrom());
              toaddress.setText(address);
              mobilenum.setText(guelstl.getVisitormobile());
              purpose.setText(guelstl.getVisitorpurpose());
              temprature.setText(guelstl.getVisitortemperatue());
              residentname.setText(guelstl.getResidentname());
              // Uri.parse needs a non-null image value; the SimpleDraweeView then loads the image
              // from that URI.
              visitor_image.setImageURI(Uri.parse(guelstl.getVisitorimage()));

                (dialogView.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                // Opens a second dialog on top of the details dialog, showing the same image in a
                // zoomable WebView.
                moreinfolayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final View dialogViewaq = View.inflate(mContext, R.layout.dailogueforvideoplay, null);
                        final AlertDialog.Builder builderaq = new AlertDialog.Builder(mContext);

                        builderaq.setView(dialogViewaq);
                        final AlertDialog alertDialogaq = builderaq.create();

                        alertDialogaq.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        final MaterialButton okay = dialogViewaq.findViewById(R.id.ok);

                        final WebView webView = dialogViewaq.findViewById(R.id.websearch);
                        // Touches outside the viewer do not close it, so the OK button is the way
                        // to dismiss it by touch.
                        alertDialogaq.setCanceledOnTouchOutside(false);



                        // Without this client, a tapped link could be handed to another app
                        // instead of loading in this WebView.
                        webView.setWebViewClient(new WebViewClientDemo());

                        WebSettings webSettings = webView.getSettings();


                        webSettings.setJavaScriptEnabled(true);
                        webView.getSettings().setBuiltInZoomControls(true);
                        // The image URL is HTML-escaped before it goes into the img tag's src, so
                        // a quote or ampersand in it cannot end the attribute early. At 80% width
                        // the image scales to the WebView, and built-in zoom allows pinching.
                        // String.valueOf turns a null URL into the text "null" instead of
                        // throwing.
                        webView.loadData("<img src=\""
                                + TextUtils.htmlEncode(String.valueOf(guelstl.getVisitorimage())) + "\" width=80%"
                                + " height=auto>", "text/html",
                                "UTF-8");

                        okay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialogaq.dismiss();
                            }
                        });

                        // Shown only after the WebView content and the OK listener are in place.
                        alertDialogaq.show();
                    }
                });

            }
        });

    }
    @Override
    public int getItemViewType(int position) {


        // Returns the default value for every position, so all cards share one layout and
        // onCreateViewHolder ignores viewType.
        return super.getItemViewType(position);
    }


    @Override
    public int getItemCount() {
        // Follows the list's current size; an empty list shows no cards.
        return guestList.size();
    }

    /**
     * shouldOverrideUrlLoading loads each requested URL in the same WebView and returns true, so
     * navigation never leaves it. The page-start and page-finish overrides only call the base
     * class.
     */
    private class WebViewClientDemo extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Caches each card's views once per holder; the fields are private, but the adapter can read
     * them because this is an inner class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView mainviewn;
        private TextView vName,fromtextview;
        private Chip typeOfVisitornew;
        private View viewstrip;
        private LinearLayout calluser,edityou,markasregular;
        private TextView markasrtext;
        public ViewHolder(View itemView) {
            super(itemView);
            this.vName = itemView.findViewById(R.id.vName);
            this.mainviewn = itemView.findViewById(R.id.mainviewn);
            this.fromtextview = itemView.findViewById(R.id.fromtextview);
            this.typeOfVisitornew = itemView.findViewById(R.id.typeOfVisitornew);
            this.viewstrip = itemView.findViewById(R.id.viewstrip);
            this.markasregular = itemView.findViewById(R.id.markasregular);
            this.markasrtext  = itemView.findViewById(R.id.markasrtext);
            this.calluser = itemView.findViewById(R.id.calluser);
            this.edityou = itemView.findViewById(R.id.edityou);



        }
    }


}
