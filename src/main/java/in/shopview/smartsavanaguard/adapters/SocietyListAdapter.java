/*
 * Lists societies as rows, each with a name label and a checkbox labelled with the society id.
 * Ticking a checkbox reads that row's id and name into a new SelectSocietyListDataModel. Unticking
 * fills a new model with empty strings instead.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.SelectSocietyListDataModel;
import in.shopview.smartsavanaguard.models.SocietyListDataModel;

import java.util.ArrayList;

public class SocietyListAdapter extends RecyclerView.Adapter<SocietyListAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference; row count and order follow it.
     */
    private ArrayList<SocietyListDataModel> arrayList;
    public SocietyListAdapter(Context context, ArrayList<SocietyListDataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public SocietyListAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.society_name_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SocietyListAdapter.ViewHolder holder, final int position) {
       final SocietyListDataModel model = arrayList.get(position);
        holder.societyName.setText(model.getName());
        // The checkbox label is the society id, not its name.
        holder.checkBox.setText(model.getId());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectSocietyListDataModel selectSocietyListDataModel = new SelectSocietyListDataModel();
                // The checkbox has already toggled when the click listener runs, so a true
                // isChecked means the user just ticked it.
                if (holder.checkBox.isChecked()){
                    // Reads by the position captured at bind time, so this relies on the list not
                    // changing while the row is shown.
                    String id = arrayList.get(position).getId();
                    String name = arrayList.get(position).getName();
                    Log.e("", "onBindViewHolder: "+  id);
                    Log.e("", "onBindViewHolder: "+ name);
                    // The checkbox stays enabled after a tick, so it can be unticked again.
                    holder.checkBox.setEnabled(true);
                    selectSocietyListDataModel.setId(id);
                    selectSocietyListDataModel.setName(name);

                }
                else {
                    // Unticking sets both fields to empty strings rather than leaving them null.
                    selectSocietyListDataModel.setId("");
                    selectSocietyListDataModel.setName("");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView societyName;
        private CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            societyName = view.findViewById(R.id.societyname);
            checkBox = view.findViewById(R.id.societynameoption);
        }
    }
}
