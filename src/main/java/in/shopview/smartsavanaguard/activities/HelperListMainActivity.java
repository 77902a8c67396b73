/*
 * Shows two helper lists as swipeable tabs, "Check in" and "Check out", through an AdapterFragment
 * set on a ViewPager that the TabLayout mirrors. The check-out fragment is kept in a public field
 * so the page listener can reach its list and adapter and reload them.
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
import in.shopview.smartsavanaguard.fragments.AllHelperListFragment;
import in.shopview.smartsavanaguard.fragments.HelperListForOutFragment;

public class HelperListMainActivity extends BaseActivity {

    /**
     * Kept as a field because the page listener must call the same instance that was added to the
     * adapter.
     */
    public HelperListForOutFragment helperListForOutFragment;

    TabLayout tabView;
    ViewPager viewPager;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_list_main);

         helperListForOutFragment= new HelperListForOutFragment();

        tabView=findViewById(R.id.tabViewMain);
        viewPager=findViewById(R.id.viewPagerMain);
        titleView=findViewById(R.id.titleView);

        titleView.setText("Helpers");

        AdapterFragment adapterFragment=new AdapterFragment(getSupportFragmentManager());
        adapterFragment.addFragment(new AllHelperListFragment(),"Check in");
        adapterFragment.addFragment(helperListForOutFragment,"Check Out");
        viewPager.setAdapter(adapterFragment);
        tabView.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reload the check-out list whenever its page is shown
                if(position==1) {

                    // onPageScrolled can fire many times during a swipe and as the page settles,
                    // so this clear-and-reload may run several times per visit. Clearing and
                    // notifying first empties the grid before guestListingSetDataa fills it again.
                    helperListForOutFragment.helperlist.clear();

                    helperListForOutFragment.  helperListAdapter.notifyDataSetChanged();

                    helperListForOutFragment.guestListingSetDataa();


                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }



        });

        enableProfileIcon();


    }

    public void openProfile(View view) {
        Intent intent = new Intent(HelperListMainActivity.this, ProfileScreen.class);
        startActivity(intent);
    }
}
