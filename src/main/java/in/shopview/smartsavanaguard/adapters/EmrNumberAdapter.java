/*
 * Lists contacts, each with a person, a number and a designation, and a call icon that starts a
 * telephone intent for that row. The intent action comes from GlobalMethods.callAction, and the
 * number comes from the row's phone field.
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

public class EmrNumberAdapter extends RecyclerView.Adapter<EmrNumberAdapter.ImpViewHolder> {
    private Context context;
    private ArrayList<ImpNumberDataModel> impNumberDataModels;

    /**
     * The list is held by reference; getItemCount reads its current size.
     */
    public EmrNumberAdapter(Context context, ArrayList<ImpNumberDataModel> impNumberDataModels) {
        this.context = context;
        this.impNumberDataModels = impNumberDataModels;
    }

    @NonNull
    @Override
    public ImpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emr_number, parent, false);
        return new ImpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImpViewHolder holder, int position) {
        final ImpNumberDataModel impNumberModel = impNumberDataModels.get(position);

        holder.person.setText(impNumberModel.getPerson());
        holder.contact.setText(impNumberModel.getNumber());
        // The designation is set as the hint of the surrounding TextInputLayout, so it appears as
        // the field's floating label, not as field text.
        holder.desi.setHint(impNumberModel.getDesignation());

        holder.callButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials at once when the call permission is granted; otherwise the dialer opens.
                Intent phoneIntent = new Intent(GlobalMethods.callAction(context));
                // The number is read from the displayed field when tapped, not from the model, so
                // whatever text the field holds then is what goes after "tel:".
                phoneIntent.setData(Uri.parse("tel:" + holder.contact.getText()));
                context.startActivity(phoneIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return impNumberDataModels.size();
    }

    /**
     * Caches the row's fields and call icon once per inflated row.
     */
    public class ImpViewHolder extends RecyclerView.ViewHolder {
        private TextInputEditText person, contact;
        private AppCompatImageView callButton;
        private TextInputLayout desi;
        private Intent intent;

        public ImpViewHolder(@NonNull View itemView) {
            super(itemView);
            person = itemView.findViewById(R.id.person);
            contact = itemView.findViewById(R.id.phone);
            callButton = itemView.findViewById(R.id.call);
            desi = itemView.findViewById(R.id.textlayoutImpName);
        }
    }

}
