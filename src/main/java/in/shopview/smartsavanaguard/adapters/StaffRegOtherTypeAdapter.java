/*
 * Shows staff categories as a single-choice list of chips, one per model, labelled with its title.
 * The selection lives in lastSelectedPosition. A tap on a different chip moves the selection there
 * and writes two values to shared preferences: the chosen model's id under "staffotherid" and true
 * under "address_selected". It then redraws the list so that only the selected chip carries the
 * highlight colour.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.StaffRegOtherDataModel;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;

public class StaffRegOtherTypeAdapter extends RecyclerView.Adapter<StaffRegOtherTypeAdapter.ImpViewHolder> {

    private Context context;
    private ArrayList<StaffRegOtherDataModel> regOtherDataModels;
    /**
     * Adapter position of the highlighted chip. The starting value of -1 matches no row, so no
     * chip is highlighted until the first tap.
     */
    private int lastSelectedPosition = -1;

    Boolean selected =  true;

    public StaffRegOtherTypeAdapter(Context context, ArrayList<StaffRegOtherDataModel> regOtherDataModels) {
        this.context = context;
        this.regOtherDataModels = regOtherDataModels;
    }

    @Override
    public ImpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.staffregotheritemview, parent, false);
        return new ImpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImpViewHolder holder, int position) {
        final StaffRegOtherDataModel regOtherDataModel = regOtherDataModels.get(position);
        holder.name.setText(regOtherDataModel.getTitlename());



        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the chip that is already selected is ignored, so the preferences are
                // not rewritten. Example: with 2 selected, tapping 4 gives preItem 2 and
                // lastSelectedPosition 4, and both rows are redrawn.
                if (lastSelectedPosition != position ) {
                    int preItem  = lastSelectedPosition;
                    lastSelectedPosition = position;
                    notifyItemChanged(preItem);
                    notifyItemChanged(position);
                    // This triggers a rebind of every row. The colour check below then runs again
                    // for each row, so the old chip loses its highlight.
                    notifyDataSetChanged();
                    GlobalMethods.saveValueInSharedPreferences(context, "staffotherid", regOtherDataModel.getId());
                    GlobalMethods.saveBooleanValueInSharedPreferences(context, "address_selected", true);

                }
            }
        });

        String selecteadid = GlobalMethods.getFromSharedPreferences(context, "staffotherid");
        // The selected chip uses colorCardBg and all others use colorPrimary. Both branches set a
        // colour, so a recycled chip never keeps a stale one.
        if (lastSelectedPosition == position) {
            holder.name.setChipBackgroundColor(ColorStateList.valueOf(context.getResources().getColor(R.color.colorCardBg)));

        } else {
            holder.name.setChipBackgroundColor(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));

        }


    }



    @Override
    public int getItemCount() {
        return regOtherDataModels.size();
    }

    public class ImpViewHolder extends RecyclerView.ViewHolder {
        private Chip name;

        public ImpViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.chiptitle);
        }
    }
}
