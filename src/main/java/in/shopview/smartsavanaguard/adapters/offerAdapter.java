/*
 * Adapts a caller-owned list of OfferDataModel to rows of offer_card. Each bind hands the item's
 * image address to Glide, which loads it into that row's ImageView. The row count is read straight
 * from the shared list.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.OfferDataModel;

import java.util.ArrayList;

/**
 * Shows one offer image per row. The list is kept by reference, so callers notify the adapter
 * after changing it.
 */
public class offerAdapter extends RecyclerView.Adapter<offerAdapter.ViewHolder> {
    private Context context;
    /**
     * Shared with the caller and read on every bind and count.
     */
    private ArrayList<OfferDataModel> offerDataModels;

    public offerAdapter(Context context, ArrayList<OfferDataModel> offerDataModels) {
        this.context = context;
        this.offerDataModels = offerDataModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide is started with the adapter's context, not the row's. Loading into a recycled
        // ImageView replaces any load still pending for that view.
        Glide.with(context).load(offerDataModels.get(position).getOfferImgUrl()).into(holder.offerImg);
    }

    @Override
    public int getItemCount() {
        return offerDataModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView offerImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            offerImg = itemView.findViewById(R.id.offer_img);
        }
    }
}
