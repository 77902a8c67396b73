/*
 * Shows filter tags as cards and flips a tag between selected and unselected each time it is
 * tapped. Several tags can be selected at once. The selection state lives in the MemberFilterModel
 * objects of the shared list, not in the views. Binding reads isSelected to pick the colours, and
 * a tap flips the flag and then rebinds the rows. Code that holds the same list can read which
 * filters are chosen from it.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.MemberFilterModel;

import java.util.ArrayList;

public class MemberFilterAdapter extends RecyclerView.Adapter<MemberFilterAdapter.FilterViewHolder> {
    private Context context;
    private ArrayList<MemberFilterModel> filters;

    public MemberFilterAdapter(Context context, ArrayList<MemberFilterModel> filters) {
        this.context = context;
        this.filters = filters;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_view, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FilterViewHolder holder, final int position) {
        holder.tag_name.setText(filters.get(position).getName());
        // Selected tags get a purple card with white text, and unselected ones the reverse, so the
        // two states swap colours.
        if (filters.get(position).isSelected()) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#673ab7"));
            holder.tag_name.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
            holder.tag_name.setTextColor(Color.parseColor("#673ab7"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is captured at bind time; it stays correct because
                // notifyDataSetChanged rebinds every row and replaces each listener.
                filters.get(position).setSelected(!filters.get(position).isSelected());
                // Rebinding repaints the tapped card: an unselected tag becomes selected and turns
                // purple with white text on the next bind.
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView tag_name;
        private MaterialCardView cardView;

        public FilterViewHolder(@NonNull View view) {
            super(view);
            tag_name = view.findViewById(R.id.tag_name);
            cardView = view.findViewById(R.id.cardView);
        }
    }
}
