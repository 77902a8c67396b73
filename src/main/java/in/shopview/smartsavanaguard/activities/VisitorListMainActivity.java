/*
 * Hosts two tabs in a ViewPager: a check-in list and a check-out list, each held in a fragment. A
 * reference to the check-out fragment is kept so the activity can reach its list, adapter and
 * loader directly. Scrolling the pager while its position is 1 clears that fragment's list and
 * reloads it.
 */
package in.shopview.smartsavanaguard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.AdapterFragment;
import in.shopview.smartsavanaguard.fragments.AllVisitorListFragment;
import in.shopview.smartsavanaguard.fragments.VisitorListForCheckOutFragment;

public class VisitorListMainActivity extends BaseActivity {
    TabLayout tabView;
    ViewPager viewPager;
    VisitorListForCheckOutFragment checkOutFragment;
    private TextView titleview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_list_main);
        enableProfileIcon();

        tabView = findViewById(R.id.tabViewMain);
        titleview=findViewById(R.id.titleView);
        titleview.setText("Visitor List");
        viewPager = findViewById(R.id.viewPagerMain);
        // The reference is kept so the page listener and hyalll can call into this exact instance.
        checkOutFragment = new VisitorListForCheckOutFragment();
        AdapterFragment adapterFragment = new AdapterFragment(getSupportFragmentManager());
        adapterFragment.addFragment(new AllVisitorListFragment(), "Check in");
        adapterFragment.addFragment(checkOutFragment, "Check Out");

        viewPager.setAdapter(adapterFragment);
        tabView.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The ViewPager can call onPageScrolled many times during one swipe. Each call
                // with position 1 clears the check-out list and sends another load.
                if (position == 1){
                    checkOutFragment.visiterlist.clear();
                    checkOutFragment.viAdapter.notifyDataSetChanged();

                    checkOutFragment.guestListingSetDataa("");
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void openProfile(View view) {
        Intent intent = new Intent(VisitorListMainActivity.this, ProfileScreen.class);
        startActivity(intent);
    }

    /**
     * Passes the call straight to the check-out fragment's hylatest, so code holding this activity
     * can reach that fragment.
     */
    public void hyalll(){
        checkOutFragment.hylatest();

    }
}
