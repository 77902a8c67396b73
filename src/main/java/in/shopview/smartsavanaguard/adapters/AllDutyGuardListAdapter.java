/*
 * Binds each duty guard to a row with the name, "location , tower" text, a photo, two vaccination
 * icons and a call button that dials the guard's mobile. A guard with a non-empty image address
 * gets a Glide-loaded photo that opens a zoom dialog when tapped. An empty address shows a
 * placeholder with no tap action.
 */
package in.shopview.smartsavanaguard.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.AllDutyGuardListModel;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.List;

public class AllDutyGuardListAdapter extends RecyclerView.Adapter<AllDutyGuardListAdapter.ViewHolder> {


    private Context mContext;
    private List<AllDutyGuardListModel> guardList ;

    public AllDutyGuardListAdapter(Context mContext, List<AllDutyGuardListModel> guardList) {
        this.mContext = mContext;
        this.guardList = guardList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alldytyguardview, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        final AllDutyGuardListModel guard = guardList.get(i);

        viewHolder.gName.setText(guard.getGuardName());
        // A guard at location "Gate 1" in tower "B" shows as "Gate 1 , B". Null parts would print
        // as "null".
        viewHolder.glocation.setText(guard.getGuardlocation() + " , " + guard.getGuardTower());

        // Only an exact empty string gives the placeholder. A null image address would throw here.
        if (guard.getGuardImage().equalsIgnoreCase("")){

            viewHolder.guardimage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.man));
            // Clearing the listener keeps a recycled row from opening the previous guard's photo.
            viewHolder.guardimage.setOnClickListener(null);


        }else {

            Glide.with(mContext).load(guard.getGuardImage()).into(viewHolder.guardimage);

             // Each tap builds a new zoom dialog holding the same Glide-loaded image at a larger
             // size.
             viewHolder.guardimage.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     final View v = View.inflate(mContext, R.layout.zoomimagedialoge,null);
                     android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext,R.style.ThemeOverlay_AppCompat_Dialog_Alert);
                     builder.setView(v);

                     final android.app.AlertDialog alertDialog = builder.create();
                     alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                     alertDialog.show();

                     ImageView profileimage = v.findViewById(R.id.profileimage);

                     profileimage.setImageURI(Uri.parse("https://app.example//image//data//temp//1574496118650vendor_1332015dd8e7799f6f8.jpg"));

                     // Glide loads into the dialog's view and replaces whatever image that view
                     // held before.
                     Glide.with(mContext).load(guard.getGuardImage()).into(profileimage);

                     v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             alertDialog.dismiss();
                         }
                     });

                 }
             });
        }

        // Flag "1" shows the first-dose icon, and any other value hides it with GONE so it takes
        // no space. Both branches are needed because rows are recycled.
        if (guard.getVaccinstatus().equalsIgnoreCase("1")){
            viewHolder.vaccingicon.setVisibility(View.VISIBLE);
        }else {
            viewHolder.vaccingicon.setVisibility(View.GONE);
        }

        // The second-dose icon follows the same rule on its own flag, so either icon can show
        // without the other.
        if (guard.getVaccinstatussecond().equalsIgnoreCase("1")){
            viewHolder.vaccingiconsecond.setVisibility(View.VISIBLE);
        }else {
            viewHolder.vaccingiconsecond.setVisibility(View.GONE);
        }

        viewHolder.callbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials at once when the call permission is granted, else opens the dialer. Since no
                // NEW_TASK flag is set, mContext must be an Activity.
                Intent intent = new Intent(GlobalMethods.callAction(mContext));
                intent.setData(Uri.parse("tel:" +guard.getGuardMobile()));
                // The guard comes from the bind-time final local, so the number dialled belongs to
                // the row that was tapped.
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return guardList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView gName, glocation;
        AppCompatImageView guardimage;
        CardView callbutton;
        private ImageView vaccingicon,vaccingiconsecond;

        public ViewHolder(View itemView) {
            super(itemView);

            gName = itemView.findViewById(R.id.guardname);
            glocation = itemView.findViewById(R.id.guardnamelocation);
            guardimage = itemView.findViewById(R.id.imageview);
            callbutton = itemView.findViewById(R.id.guardMobileCall);
            vaccingicon = itemView.findViewById(R.id.vaccingicon);
            vaccingiconsecond = itemView.findViewById(R.id.vaccingiconsecond);

        }
    }
}
