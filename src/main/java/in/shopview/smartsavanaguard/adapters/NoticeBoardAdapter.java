/*
 * Shows offer images in a RecyclerView list, one card per OfferDataModel, loading each card's
 * picture with Glide from the model's image URL.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.OfferDataModel;

import java.util.ArrayList;

public class NoticeBoardAdapter extends RecyclerView.Adapter<NoticeBoardAdapter.ViewHolder> {
    private Context context;
    /**
     * Stored as passed in; getItemCount reads its current size.
     */
    private ArrayList<OfferDataModel> offerDataModels;

    public NoticeBoardAdapter(Context context, ArrayList<OfferDataModel> offerDataModels) {
        this.context = context;
        this.offerDataModels = offerDataModels;
    }
    @NonNull
    @Override
    public NoticeBoardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_card,parent,false);
        return new NoticeBoardAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OfferDataModel offerDataModel = offerDataModels.get(position);
        // Logs the image URL at error level under Volley's log tag on every bind, including
        // rebinds of recycled cards.
        Log.e(VolleyLog.TAG, "onBindViewHolder: "+offerDataModel.getOfferImgUrl() );
        // Glide loads asynchronously and replaces any request still pending on this ImageView, so
        // a recycled card does not end up showing the previous offer's picture.
        Glide.with(context).load(offerDataModel.getOfferImgUrl()).into(holder.offerImg);
    }
    @Override
    public int getItemCount() {
        return offerDataModels.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView offerImg;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            offerImg = (ImageView) itemView.findViewById(R.id.offer_img);
        }
    }
}
