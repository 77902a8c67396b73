/*
 * Shows the quick gate entry layout through BaseActivity and adds no behaviour of its own.
 */
package in.shopview.smartsavanaguard.activities;

import android.os.Bundle;

import in.shopview.smartsavanaguard.R;

public class QuickGateEntry extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_gate_entry);
    }
}
