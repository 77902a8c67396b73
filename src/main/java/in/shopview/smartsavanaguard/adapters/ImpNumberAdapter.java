/*
 * Shows a list of important contacts, each row giving a person, a phone number and a designation,
 * with an icon that starts a call. RecyclerView calls onCreateViewHolder to inflate imp_number and
 * look up the row's views once per holder. It then calls onBindViewHolder for each position to
 * fill those views from the list. The list passed to the constructor is kept by reference, so its
 * size sets the row count through getItemCount. The call icon reads the number from the row's text
 * field when tapped, not from the model.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.ImpNumberDataModel;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;

public class ImpNumberAdapter extends RecyclerView.Adapter<ImpNumberAdapter.ImpViewHolder> {

    private Context context;
    /**
     * Same list object the caller passed in; the caller must notify the adapter after changing it,
     * or the row count and contents go stale.
     */
    private ArrayList<ImpNumberDataModel> impNumberDataModels;

    public ImpNumberAdapter(Context context, ArrayList<ImpNumberDataModel> impNumberDataModels) {
        this.context = context;
        this.impNumberDataModels = impNumberDataModels;
    }

    @NonNull
    @Override
    public ImpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imp_number, parent, false);
        return new ImpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImpViewHolder holder, int position) {
        ImpNumberDataModel model = impNumberDataModels.get(position);
        holder.person.setText(model.getPerson());
        holder.contact.setText(model.getNumber());
        // The designation becomes the TextInputLayout hint, so it shows as the field's label
        // rather than as its text.
        holder.desi.setHint(model.getDesignation());
        // A new listener is set on every bind, so a recycled holder never keeps the click action
        // of an earlier row.
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GlobalMethods.callAction(context));
                // The number comes from whatever text the phone field holds at tap time, so a
                // field holding "12345" gives the URI tel:12345.
                intent.setData(Uri.parse("tel:" + holder.contact.getText()));
                // Dials at once when the call permission is granted; otherwise the dialer opens. No
                // FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return impNumberDataModels.size();
    }

    public class ImpViewHolder extends RecyclerView.ViewHolder {

        private TextInputEditText person;
        private TextInputEditText contact;
        private Intent intent;
        private AppCompatImageView callButton;
        private TextInputLayout desi;

        public ImpViewHolder(@NonNull View itemView) {
            super(itemView);
            person = itemView.findViewById(R.id.person);
            contact = itemView.findViewById(R.id.phone);
            callButton = itemView.findViewById(R.id.call);
            desi = itemView.findViewById(R.id.textlayoutImpName);
        }
    }
}
