/*
 * Displays the car info QR layout; the activity has no logic beyond setting its content view.
 */
package in.shopview.smartsavanaguard.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.shopview.smartsavanaguard.R;

public class CarInfoQR extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info_qr);
    }
}
