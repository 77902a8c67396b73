/*
 * Feeds an auto image slider with resident notes, one page per note. Each page shows tower and
 * flat, the resident's name and the note text, plus a call button that dials the resident. The
 * list can be replaced, extended or shrunk through the three mutators, each of which refreshes the
 * whole slider.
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

import com.smarteist.autoimageslider.SliderViewAdapter;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.SliderItemNotes;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapterNotes extends SliderViewAdapter<SliderAdapterNotes.SliderAdapterVH> {
    /**
     * Starts empty, so getCount is 0 until items arrive.
     */
    private List<SliderItemNotes> mSliderItems = new ArrayList<>();
    private Context context;

    public SliderAdapterNotes(Context context) {
        this.context = context;
    }
    /**
     * Keeps the caller's list itself rather than a copy, so later addItem and deleteItem calls
     * change that same list.
     */
    public void renewItems(List<SliderItemNotes> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }
    /**
     * position must be in range, or List.remove throws IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }
    public void addItem(SliderItemNotes sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated without a parent, so layout_ attributes on the layout's root are not applied by
        // this call.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.sliderviewlayoutnotes, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        final SliderItemNotes sliderItem = mSliderItems.get(position);
        // Tower and flat are joined with a single space: tower "B" and flat "204" read "B 204".
        viewHolder.flattower.setText(sliderItem.getTowernumber() +" "+ sliderItem.getFlatnumber());
        viewHolder.residnetname.setText(sliderItem.getNoteresident());
        viewHolder.notestext.setText(sliderItem.getNotetext());
        viewHolder.residentcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials at once when the call permission is granted; otherwise the dialer opens.
                Intent intent = new Intent(GlobalMethods.callAction(context));
                // The resident's mobile number becomes a tel: URI, the form that both the dial and
                // call actions take.
                intent.setData(Uri.parse("tel:" + sliderItem.getResidentmobile()));
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getCount() {
        return mSliderItems.size();
    }
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        TextView flattower;
        ImageView residentcall;
        TextView notestext;
        TextView residnetname;
        View itemView;
        public SliderAdapterVH(View itemView) {
            super(itemView);
            flattower = itemView.findViewById(R.id.towernameflat);
            residentcall = itemView.findViewById(R.id.residentcall);
            notestext = itemView.findViewById(R.id.textnotes);
            residnetname = itemView.findViewById(R.id.residentname);
            this.itemView = itemView;
        }
    }
}
