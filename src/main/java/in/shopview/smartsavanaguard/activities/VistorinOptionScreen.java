/*
 * Shows a two-button chooser titled Quick Entry that opens VisitorInMainScreen for either a guest
 * or a vendor entry.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import in.shopview.smartsavanaguard.R;

public class VistorinOptionScreen extends BaseActivity {
    MaterialButton guest, vendor;
    MaterialButton okButton;
    TextView titleview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vistorin_option_screen);

        enableProfileIcon();
        guest = findViewById(R.id.visitorbtn);
        vendor = findViewById(R.id.vendorbtn);
        titleview = findViewById(R.id.titleView);

        titleview.setText("Quick Entry");


        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice travels as the "typee" extra with value Guest. Finishing afterwards
                // removes the chooser, so Back from the entry screen skips it.
                Intent intent = new Intent(VistorinOptionScreen.this, VisitorInMainScreen.class).putExtra("typee","Guest");
                startActivity(intent);
                finish();
            }
        });

        vendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch, with Vendor as the "typee" value.
                Intent intent = new Intent(VistorinOptionScreen.this, VisitorInMainScreen.class).putExtra("typee","Vendor");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Layout click handler for the profile icon; unlike the entry buttons, it keeps the chooser
     * open underneath.
     */
    public void openProfile(View view) {
        startActivity(new Intent(this, ProfileScreen.class));
    }
}
