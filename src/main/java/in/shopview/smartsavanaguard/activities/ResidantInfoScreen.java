/*
 * Shows the activity_residant_info_screen layout and adds no behaviour beyond the standard
 * AppCompatActivity lifecycle.
 */
package in.shopview.smartsavanaguard.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.shopview.smartsavanaguard.R;

public class ResidantInfoScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residant_info_screen);
    }
}
