/*
 * Lists profile details, one row per ProfileDetailItem. A normal item appears as a text input
 * whose hint is the item's name and whose text is its value. An item flagged as the logout view
 * hides that input and shows a button panel instead. The logout button hands its tap to the
 * hosting ProfileScreen.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.ProfileScreen;
import in.shopview.smartsavanaguard.models.ProfileDetailItem;

import java.util.ArrayList;

public class ProfileDetailItemAdapter extends RecyclerView.Adapter<ProfileDetailItemAdapter.ViewHolder> {
    private Context context;
    /**
     * Stored as passed in; both binding and getItemCount read it directly.
     */
    private ArrayList<ProfileDetailItem> arrayList;

    public ProfileDetailItemAdapter(Context context, ArrayList<ProfileDetailItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ProfileDetailItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_details_item_view, parent, false);
        return new ProfileDetailItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProfileDetailItemAdapter.ViewHolder holder, int position) {
        final ProfileDetailItem profileDetailItem = arrayList.get(position);
        holder.itemInputLayout.setHint(profileDetailItem.getName());
        // Name and value are set on every row, including logout rows where the input stays hidden.
        holder.itemInputEditText.setText(profileDetailItem.getValue());
        // Both branches set both views because a recycled row keeps the visibility of the item it
        // showed before.
        if (profileDetailItem.isLogoutView()) {
            holder.buttonView.setVisibility(View.VISIBLE);
            holder.itemInputLayout.setVisibility(View.GONE);
        } else {
            holder.buttonView.setVisibility(View.GONE);
            holder.itemInputLayout.setVisibility(View.VISIBLE);
        }
        // The cast requires the adapter to be created with a ProfileScreen as its context; any
        // other context throws ClassCastException when the button is tapped.
        holder.buttonLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProfileScreen) context).onLogOutClick(v);
            }
        });
        holder.buttonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextInputLayout itemInputLayout;
        private TextInputEditText itemInputEditText;
        private View buttonView;
        private View buttonLogout;
        private View buttonSetting;

        /**
         * All five views are looked up once here. The layout has to contain every one of these
         * ids, because onBindViewHolder uses them without null checks.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemInputLayout = (TextInputLayout) itemView.findViewById(R.id.itemInputLayout);
            itemInputEditText = (TextInputEditText) itemView.findViewById(R.id.itemInputEditText);
            buttonView = (View) itemView.findViewById(R.id.buttonView);
            buttonLogout = (View) itemView.findViewById(R.id.buttonLogout);
            buttonSetting = (View) itemView.findViewById(R.id.buttonSetting);


        }
    }
}
