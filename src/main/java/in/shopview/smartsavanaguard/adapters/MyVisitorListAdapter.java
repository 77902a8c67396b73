/*
 * Renders each visitor record as a card in a RecyclerView list and can open a larger view of the
 * visitor's photo. onCreateViewHolder inflates a row, and ViewHolder caches its views along with
 * the chip colour and strip background the layout starts with. onBindViewHolder fills the row from
 * the model's getters and from fields of its raw JSON, picks chip and strip colours from the
 * visitor type, and picks an icon from the vehicle type. Tapping the photo strip builds a dialog
 * whose WebView shows the visitor image. WebViewClientDemo keeps any link navigation inside that
 * WebView.
 */
package in.shopview.smartsavanaguard.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.AllVisitorListModel;

import java.util.List;

public class MyVisitorListAdapter extends RecyclerView.Adapter<MyVisitorListAdapter.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy. getItemCount and onBindViewHolder read it
     * directly, so changes the caller makes show up once the adapter is notified.
     */
    private List<AllVisitorListModel> guestList;
    private Context mContext;

    public MyVisitorListAdapter(Context context, List<AllVisitorListModel> guestListData) {
        mContext = context;
        guestList = guestListData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the layout's own size parameters are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myvisitorlistlayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // Every view touched below is set on every bind, because a recycled holder still shows the
        // previous visitor's values until they are overwritten.
        final AllVisitorListModel visitor = guestList.get(i);
        viewHolder.vName.setText(visitor.getvisitorName());
        // Glide fetches the image asynchronously, so the row appears before its photo does.
        Glide.with(mContext).load(visitor.getVisitorimage())
                .into(viewHolder.visitor_image);
        viewHolder.vVehicle.setText(visitor.getvisitorVehicle());
        viewHolder.vMobile.setText(visitor.getvisitorMobile());
        // hostName carries the gate-in temperature set below, not a host name.
        viewHolder.hostName.setVisibility(View.VISIBLE);
        // A purpose is written only when it is non-empty. With an empty purpose, the frequency
        // view's text is cleared.
        if (!visitor.getRawData().optString("visitor_purpose").equalsIgnoreCase("")) {
            // Example: a purpose of Delivery is shown as Purpose:Delivery, with no space after the
            // colon.
            viewHolder.frequency.setText("Purpose" + ":" +  visitor.getRawData().optString("visitor_purpose"));
        } else {
            viewHolder.frequency.setText("");
        }
        // optString returns an empty string for a missing key. A record without visitor_address
        // therefore still shows the From: label with nothing after it, and the same holds for
        // in_time and gate_in_temperature.
        viewHolder.visitingFrom.setText("From: " + visitor.getRawData().optString("visitor_address"));
        viewHolder.time.setText("In Time: " + visitor.getRawData().optString("in_time"));

        viewHolder.hostName.setText("Temperature : " + visitor.getRawData().optString("gate_in_temperature"));
        // The chip takes the place of the plain typeOfVisitor text view, which is hidden on every
        // bind.
        viewHolder.typeOfVisitornew.setVisibility(View.VISIBLE);
        viewHolder.typeOfVisitor.setVisibility(View.GONE);
        viewHolder.typeOfVisitornew.setText(visitor.getVisitorType());
        // Type matching ignores case. A type other than the four listed restores the chip and strip
        // colours the row had when it was inflated.
        if (visitor.getVisitorType().equalsIgnoreCase("Guest")) {
            // Each known type sets the same colour on both the chip and the side strip, so the two
            // stay matched.
            viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorJewelers)));
            viewHolder.viewpattigreen.setBackgroundColor(mContext.getResources().getColor(R.color.colorJewelers));
        }else if (visitor.getVisitorType().equalsIgnoreCase("Vendor")) {
            viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorFlorist)));
            viewHolder.viewpattigreen.setBackgroundColor(mContext.getResources().getColor(R.color.colorFlorist));
        }else if (visitor.getVisitorType().equalsIgnoreCase("Helper")) {
            viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.md_green_700)));
            viewHolder.viewpattigreen.setBackgroundColor(mContext.getResources().getColor(R.color.md_green_700));
        }else if (visitor.getVisitorType().equalsIgnoreCase("Staff")) {
            viewHolder.typeOfVisitornew.setChipBackgroundColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorGrocery)));
            viewHolder.viewpattigreen.setBackgroundColor(mContext.getResources().getColor(R.color.colorGrocery));
        }else {
            viewHolder.typeOfVisitornew.setChipBackgroundColor(viewHolder.defaultChipColor);
            viewHolder.viewpattigreen.setBackground(viewHolder.defaultStripState == null ? null : viewHolder.defaultStripState.newDrawable());
        }
        // Vehicle types map to three icons, compared without regard to case. bike and Two Wheeler
        // share one icon, car and Four Wheeler share another, and cycle has its own. Any other
        // value, including an empty one, gets the comment icon. For example, TWO WHEELER shows the
        // bike icon.
        if (visitor.getvisitorVehicletype().equalsIgnoreCase("bike")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.bikee);
        } else if (visitor.getvisitorVehicletype().equalsIgnoreCase("car")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.car);
        } else if (visitor.getvisitorVehicletype().equalsIgnoreCase("cycle")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.cycle);
        }
        else if (visitor.getvisitorVehicletype().equalsIgnoreCase("Two Wheeler")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.bikee);
        }
        else if (visitor.getvisitorVehicletype().equalsIgnoreCase("Four Wheeler")) {
            viewHolder.imageViewvich.setImageResource(R.drawable.car);
        }
        else {
            viewHolder.imageViewvich.setImageResource(R.drawable.ic_comment);
        }

        // A new listener is attached on each bind and captures this bind's visitor, so a recycled
        // row opens the photo of the visitor it currently shows.
        viewHolder.zoomphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog layout is inflated again on every tap, so each dialog gets its own
                // WebView.
                final View dialogView = View.inflate(mContext, R.layout.dailogueforvideoplay, null);
                final AlertDialog.Builder dialogbuilding = new AlertDialog.Builder(mContext);
                dialogbuilding.setView(dialogView);
                final AlertDialog dialog = dialogbuilding.create();
                // With a transparent window background, the dialog window's default frame does not
                // show behind the inflated layout.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                MaterialButton cancelVideo = dialogView.findViewById(R.id.ok);
                WebView wv = dialogView.findViewById(R.id.websearch);
                // Touches outside the dialog do not close it; the ok button in the layout
                // dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                wv.setWebViewClient(new MyVisitorListAdapter.WebViewClientDemo());
                wv.getSettings().setJavaScriptEnabled(true);
                wv.getSettings().setBuiltInZoomControls(true);
                // htmlEncode escapes quotes and angle brackets in the image URL so the value stays
                // inside the src attribute. The built-in zoom controls enabled above let the user
                // enlarge the picture.
                wv.loadData("<img src=\""+TextUtils.htmlEncode(visitor.getRawData().optString("visitor_image"))+"\" width=80% height=auto>","text/html", "UTF-8");

                cancelVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size at call time.
        return guestList.size();
    }

    /**
     * Looks up every row view once, when the row is inflated, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vName;
        public TextView vVehicle;
        public TextView vMobile;
        public LinearLayout maincardvisiter;
        public CardView mainviewn;
        public TextView addressVisiting;
        public AppCompatImageView callNumber;
        private ImageView imageViewvich;
        private SimpleDraweeView visitor_image;
        public TextView visitingFrom;
        public TextView typeOfVisitor;
        public TextView hostName;
        public TextView frequency;
        public TextView time;
        Chip typeOfVisitornew;
        private Button checkIn;
        private Button checkOut;
        LinearLayout zoomphoto;
        View viewpattigreen;
        ColorStateList defaultChipColor;
        /**
         * ConstantState of the strip's inflated background. Calling newDrawable on it gives each
         * reset its own drawable instance rather than reusing one object across rows.
         */
        Drawable.ConstantState defaultStripState;

        public ViewHolder(View itemView) {
            super(itemView);
            vName = itemView.findViewById(R.id.vName);
            addressVisiting = itemView.findViewById(R.id.addressVisiting);
            vVehicle = itemView.findViewById(R.id.vVehicle);
            vMobile = itemView.findViewById(R.id.vmobile);
            maincardvisiter = itemView.findViewById(R.id.parent);
            mainviewn = itemView.findViewById(R.id.mainviewn);
            imageViewvich = itemView.findViewById(R.id.visvVehicle);
            visitor_image = itemView.findViewById(R.id.visitor_image);
            visitingFrom = itemView.findViewById(R.id.visitingFrom);
            typeOfVisitor = itemView.findViewById(R.id.typeOfVisitor);
            hostName = itemView.findViewById(R.id.hostName);
            frequency = itemView.findViewById(R.id.frequency);
            time = itemView.findViewById(R.id.time);
            checkIn = itemView.findViewById(R.id.checkIn);
            checkOut = itemView.findViewById(R.id.checkOut);
            zoomphoto = itemView.findViewById(R.id.zoomphoto);
            typeOfVisitornew =  itemView.findViewById(R.id.typeOfVisitornew);
            viewpattigreen = itemView.findViewById(R.id.viewpattigreen);
            // These are read right after inflation, before any bind changes the chip or strip, so
            // they hold the colours the layout itself defines.
            defaultChipColor = typeOfVisitornew.getChipBackgroundColor();
            defaultStripState = viewpattigreen.getBackground() == null ? null : viewpattigreen.getBackground().getConstantState();
        }
    }

    /**
     * Navigation handler for the photo dialog's WebView.
     */
    private class WebViewClientDemo extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * onPageFinished and onPageStarted only call the base class.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
