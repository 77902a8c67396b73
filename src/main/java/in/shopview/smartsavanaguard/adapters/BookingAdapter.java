/*
 * Shows booking entries as cards with name, capacity and detail text, each with a call button that
 * dials the entry's number. onBindViewHolder stores the number in the button's tag, and the
 * button's click handler builds a tel: intent from that tag with the action chosen by
 * GlobalMethods.callAction.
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.BookingDataModel;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.ImpViewHolder> {
    private Context context;
    private ArrayList<BookingDataModel> bookingDataModels;


    public BookingAdapter(Context context, ArrayList<BookingDataModel> bookingDataModel) {
        this.context = context;
        bookingDataModels = bookingDataModel;
    }


    @Override
    public BookingAdapter.ImpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate an item view and return the view holder.
        View V = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_card, parent, false);
        return new BookingAdapter.ImpViewHolder(V);
    }

    @Override
    public void onBindViewHolder(final BookingAdapter.ImpViewHolder holder, int position) {
        BookingDataModel commonModel = bookingDataModels.get(position);
        holder.name.setText(commonModel.getName());
        holder.capacity.setText(commonModel.getCapacity());
        holder.detail.setText(commonModel.getDetail());
        // The number travels in the view's tag, so the handler always reads the number most
        // recently bound to this row, even after the holder is reused.
        holder.callButton.setTag(commonModel.getNumber());

        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials at once when the call permission is granted; otherwise the dialer opens.
                Intent intent = new Intent(GlobalMethods.callAction(context));
                // The tag is appended as text: a tag of "12345" gives the URI "tel:12345", and a
                // null number yields "tel:null".
                intent.setData(Uri.parse("tel:" + holder.callButton.getTag()));
                // The intent is started from the adapter's Context, so that Context must be able
                // to start activities, as an Activity host can.
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return bookingDataModels.size();
    }

    public class ImpViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView capacity;
        private ImageView tittle_logo;
        private TextView detail;
        private MaterialButton callButton;


        public ImpViewHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nameTv);
            capacity = itemView.findViewById(R.id.capacity);
            tittle_logo = itemView.findViewById(R.id.tittle_logo);
            detail = itemView.findViewById(R.id.detail);
            callButton = itemView.findViewById(R.id.contactno);

        }

    }
}
