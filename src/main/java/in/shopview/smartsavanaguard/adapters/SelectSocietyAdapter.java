/*
 * Lists the societies a user belongs to as tappable rows and, on a tap, picks the society for the
 * session based on the user type stored in shared preferences. Each row's model carries a separate
 * id per role, and that role's id decides whether the choice is accepted. When it is accepted, the
 * society and role ids are written to shared preferences, MainActivity is started and the host
 * activity is finished. When the id is empty, an alert dialog appears whose OK button leads to
 * SignUpScreen instead. The context passed in must be an Activity, since it is cast to one to
 * finish it.
 */
package in.shopview.smartsavanaguard.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.shopview.smartsavanaguard.MainActivity;
import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.activities.SignUpScreen;
import in.shopview.smartsavanaguard.models.SelectSocietyDataModel;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;

public class SelectSocietyAdapter extends RecyclerView.Adapter<SelectSocietyAdapter.ImpViewHolder> {

    private Context context;
    /**
     * Held by reference; rows follow this list's order and size.
     */
    private ArrayList<SelectSocietyDataModel> selectSociety;
    /**
     * Refreshed from the stored "userType" on every tap, so a changed stored type takes effect on
     * the next tap.
     */
    private String usertyper;

    public SelectSocietyAdapter(Context context, ArrayList<SelectSocietyDataModel> selectSociety) {
        this.context = context;
        this.selectSociety = selectSociety;
    }

    @NonNull
    @Override
    public ImpViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_society_card, parent, false);
        return new ImpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImpViewHolder holder, int position) {
        // Declared final so the click listener reads the model bound to this row at bind time.
        final SelectSocietyDataModel selectSocietyDataModel = selectSociety.get(position);
        holder.selectSocietyBtn.setText(selectSocietyDataModel.getSociety_name());
        Log.e("", "onBindViewHolder: "+ selectSocietyDataModel.getSociety_name());
        holder.selectSocietyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usertyper = GlobalMethods.getFromSharedPreferences(context, "userType");
               String societyname = selectSocietyDataModel.getSociety_name();
              String societyId = selectSocietyDataModel.getSociety_id();
              String residentId = selectSocietyDataModel.getResident_id();
              String familyId = selectSocietyDataModel.getFamily_id();
              String addminId = selectSocietyDataModel.getAdmit_id();
              String staffId = selectSocietyDataModel.getStaff_id();
              String staffTypeId = selectSocietyDataModel.getStafftype_id();
              // Only the three exact strings below are handled. Any other user type leaves the tap
              // without effect, since there is no default branch.
              switch (usertyper){
                  case "Resident":
                      // A resident is accepted only when this society row has a non-empty resident
                      // id.
                      if (!residentId.equals("")){
                          // All values are saved before the next screen starts and this one
                          // finishes; family_id is saved only on this branch.
                          GlobalMethods.saveValueInSharedPreferences(context, "societyName", societyname);
                          GlobalMethods.saveValueInSharedPreferences(context, "societyid", societyId);
                          GlobalMethods.saveValueInSharedPreferences(context, "residentId", residentId);
                          GlobalMethods.saveValueInSharedPreferences(context, "family_id", familyId);
                          // Finishing the host removes this selection screen from the back stack,
                          // so Back from MainActivity does not return here.
                          context.startActivity(new Intent(context, MainActivity.class));
                          ((Activity) context).finish();

                      }else {
                          // The alert layout is inflated with no parent because the dialog
                          // provides its own window.
                          View view = View.inflate(v.getContext(),R.layout.dialog_alert_info,null);
                          AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                          builder.setView(view);
                          AlertDialog dialog =builder.create();
                          // A transparent window background lets the custom layout's own
                          // background show instead of the default dialog frame.
                          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                          dialog.show();
                          // The message view belongs to the inflated layout, so it can still be
                          // filled after show().
                          TextView message = view.findViewById(R.id.message);
                          message.setText("Your are Not Authorized");
                          view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                  // OK leaves for SignUpScreen and finishes the host activity as
                                  // well.
                                  context.startActivity(new Intent(context, SignUpScreen.class));
                                  ((Activity) context).finish();
                              }
                          });
                      }
                      break;
                  case "Management":
                      // Management needs a non-empty admin id; the resident id is still saved
                      // alongside it, whatever its value.
                      if (!addminId.equals("")){
                          GlobalMethods.saveValueInSharedPreferences(context, "societyName", societyname);
                          GlobalMethods.saveValueInSharedPreferences(context, "societyid", societyId);
                          GlobalMethods.saveValueInSharedPreferences(context, "residentId", residentId);
                          // admin_user_id is saved only on this branch.
                          GlobalMethods.saveValueInSharedPreferences(context, "admin_user_id", addminId);
                          context.startActivity(new Intent(context, MainActivity.class));
                          ((Activity) context).finish();
                      }else {
                          View view = View.inflate(v.getContext(),R.layout.dialog_alert_info,null);
                          AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                          builder.setView(view);
                          AlertDialog dialog =builder.create();
                          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                          dialog.show();
                          TextView message = view.findViewById(R.id.message);
                          message.setText("Your are Not Authorized");
                          view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                  context.startActivity(new Intent(context, SignUpScreen.class));
                                  ((Activity) context).finish();
                              }
                          });
                      }
                      break;
                  case "Support Staff":
                      // Support staff need a non-empty staff id; staff_id and staff_type are saved
                      // only here, next to the shared society keys.
                      if (!staffId.equals("")){
                          GlobalMethods.saveValueInSharedPreferences(context, "societyName", societyname);
                          GlobalMethods.saveValueInSharedPreferences(context, "societyid", societyId);
                          GlobalMethods.saveValueInSharedPreferences(context, "residentId", residentId);
                          GlobalMethods.saveValueInSharedPreferences(context, "staff_id",staffId);
                          GlobalMethods.saveValueInSharedPreferences(context, "staff_type", staffTypeId);
                          context.startActivity(new Intent(context, MainActivity.class));
                          ((Activity) context).finish();
                      }else {
                          // Same unauthorised alert and SignUpScreen route as the other roles.
                          View view = View.inflate(v.getContext(),R.layout.dialog_alert_info,null);
                          AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                          builder.setView(view);
                          AlertDialog dialog =builder.create();
                          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                          dialog.show();
                          TextView message = view.findViewById(R.id.message);
                          message.setText("Your are Not Authorized");
                          view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                  context.startActivity(new Intent(context, SignUpScreen.class));
                                  ((Activity) context).finish();
                              }
                          });
                      }
                      break;
              }

            }
        });
    }

    @Override
    public int getItemCount() {
        return selectSociety.size();
    }

    public class ImpViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row TextView acts as the button, labelled with the society name.
         */
        private TextView selectSocietyBtn;


        public ImpViewHolder(View itemView) {
            super(itemView);
            selectSocietyBtn = itemView.findViewById(R.id.selectSociety);

        }
    }
}
