/*
 * Hosts either the vendor or the guest check-in form in one container and lets the guard switch
 * between them. The Intent extra "typee" picks the starting form: "Vendor" in any letter case
 * selects the vendor form, and any other value selects the guest form. Each switch replaces the
 * container's fragment, sets the title and recolours the two buttons, with the active one white
 * and the other gray.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.fragments.GuestInFragment;
import in.shopview.smartsavanaguard.fragments.VendorInFragment;

public class VisitorInMainScreen extends BaseActivity {

    TabLayout tabView;
    ViewPager viewPager;
    FrameLayout fragment_container;
    private FragmentTransaction fragmentTransaction;

    /**
     * Both fragments are created once in onCreate and reused on every switch, so switching back
     * reattaches the same instance rather than a fresh one.
     */
    private Fragment vendorInFragment;
    private Fragment guestInFragment;

    TextView titleView;
    MaterialButton guestbtn;
    MaterialButton vendorbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_in_main_screen);
        enableProfileIcon();
        tabView = findViewById(R.id.tabViewMain);
        viewPager = findViewById(R.id.viewPagerMain);
        fragment_container = findViewById(R.id.fragment_container);
        titleView = findViewById(R.id.titleView);
        guestbtn = findViewById(R.id.guestbtn);
        vendorbtn = findViewById(R.id.vendorbtn);

        String types = getIntent().getStringExtra("typee");

        // The listeners use fragment fields that are assigned further down; this works because a
        // click can only arrive after onCreate has returned.
        vendorbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(vendorInFragment);
                titleView.setText("Vendor In");
                guestbtn.setTextColor(getResources().getColor(R.color.colorGray));
                vendorbtn.setTextColor(getResources().getColor(R.color.white));

            }
        });

        guestbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(guestInFragment);
                titleView.setText("Guest In");
                guestbtn.setTextColor(getResources().getColor(R.color.white));
                vendorbtn.setTextColor(getResources().getColor(R.color.colorGray));

            }
        });

        vendorInFragment = new VendorInFragment();
        guestInFragment = new GuestInFragment();

        // equalsIgnoreCase is called on the extra itself, so the Intent must carry "typee"; for
        // example "vendor" or "VENDOR" opens Vendor In.
        if (types.equalsIgnoreCase("Vendor")) {
            switchFragment(vendorInFragment);

            titleView.setText("Vendor In");
            guestbtn.setTextColor(getResources().getColor(R.color.colorGray));

            vendorbtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            switchFragment(guestInFragment);

            titleView.setText("Guest In");
            guestbtn.setTextColor(getResources().getColor(R.color.white));

            vendorbtn.setTextColor(getResources().getColor(R.color.colorGray));
        }


    }

    public void openProfile(View v) {
        Intent intent = new Intent(this, ProfileScreen.class);
        startActivity(intent);
    }

    /**
     * replace removes whatever fragment sits in fragment_container and adds the given one, and
     * commit schedules the change rather than applying it at once. With no back-stack entry, Back
     * leaves the activity instead of returning to the previous form.
     */
    private void switchFragment(Fragment fragment) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }
}
