/*
 * Shows members' names and mobile numbers as cards and places a phone call when a card is tapped.
 * onBindViewHolder fills each card from the model at its position and attaches a click listener to
 * the card view. Rows named Chat, Video Call or Voice Call, matched without regard to case, appear
 * in the list, but tapping them does nothing. Every other row dials the number stored in its
 * model.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.MemberContactModel;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.List;

public class MemberContactAdapter extends RecyclerView.Adapter<MemberContactAdapter.ViewHolder> {
    private List<MemberContactModel> membermobiles;
    private Context mContext;
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public so onBindViewHolder can set them directly; each holder looks them up once in its
         * constructor.
         */
        public TextView membermobilename,membermobile;
        public ImageView callnumber;
        public CardView mainlay;

        public ViewHolder(View itemView) {
            super(itemView);
            membermobilename = itemView.findViewById(R.id.membernamemobile);
            membermobile =  itemView.findViewById(R.id.membermobileshow);
            callnumber=itemView.findViewById(R.id.callmembernumber);
            mainlay=itemView.findViewById(R.id.fmrmberlay);
        }

    }
    public MemberContactAdapter(Context context, List<MemberContactModel> membermobiles) {
        this.mContext = context;
        this.membermobiles = membermobiles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.membercontactcardview, parent, false);

        // Return a new holder instance
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Final so the click listener can capture this row's model and dial its number even after
        // other rows are bound.
        final MemberContactModel membercontactlist = membermobiles.get(i);
        viewHolder.membermobilename.setText(membercontactlist.getMemberName());
        viewHolder.membermobile.setText(membercontactlist.getMembermobile());
        viewHolder.mainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat, video and voice call entries are not dialed
                if(membercontactlist.getMemberName().equalsIgnoreCase("Chat")){

                }else if(membercontactlist.getMemberName().equalsIgnoreCase("Video Call")){

                }else if(membercontactlist.getMemberName().equalsIgnoreCase("Voice Call")){

                }else{
                    Intent intent = new Intent(GlobalMethods.callAction(mContext));
                    // Uses the stored mobile from the model rather than the TextView text, so
                    // "9876543210" yields tel:9876543210.
                    intent.setData(Uri.parse("tel:" + membercontactlist.getMembermobile()));
                    // This flag lets the call start even when mContext is not an Activity, such as
                    // an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });

    }

   
    @Override
    public int getItemCount() {
        return membermobiles.size();
    }
}
