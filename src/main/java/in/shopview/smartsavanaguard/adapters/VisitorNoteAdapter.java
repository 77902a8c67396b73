/*
 * Binds resident notes about a visitor to RecyclerView rows, one visitornoteview row per
 * VisitorNoteModel. Each row shows the tower and flat, the resident's name and the note text.
 */
package in.shopview.smartsavanaguard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.models.VisitorNoteModel;

import java.util.List;

public class VisitorNoteAdapter extends RecyclerView.Adapter<VisitorNoteAdapter.Viewhlder>{
    private Context mContext;
    /**
     * This is the caller's list as given. getItemCount reads its current size on each call.
     */
    private List<VisitorNoteModel> noteModels;

    @Override
    public Viewhlder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.visitornoteview, parent,false);
        return new Viewhlder(view);
    }

    public VisitorNoteAdapter(Context mContext, List<VisitorNoteModel> noteModels) {
        this.mContext = mContext;
        this.noteModels = noteModels;
    }

    @Override
    public void onBindViewHolder(Viewhlder holder, int position) {
        VisitorNoteModel model = noteModels.get(position);
        // Tower and flat are joined with one space, so tower "B" and flat "204" give "B 204". A
        // null value would print as "null".
        holder.towernumber.setText(model.getNotetowernumber()+" "+model.getNoteflatnumber());
        holder.residentname.setText(model.getNoteresidentname());
        holder.textnotes.setText(model.getNotetext());
    }

    @Override
    public int getItemCount() {
        return noteModels.size();
    }

    /**
     * Finds the three text views once per inflated row, so onBindViewHolder only sets their text.
     */
    public class Viewhlder extends RecyclerView.ViewHolder {
        private TextView towernumber;
        private TextView residentname;
        private TextView textnotes;

        public Viewhlder(View itemView) {
            super(itemView);
            towernumber = itemView.findViewById(R.id.towernameflat);
            residentname = itemView.findViewById(R.id.residentname);
            textnotes = itemView.findViewById(R.id.textnotes);
        }
    }

}
