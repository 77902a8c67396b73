/*
 * Backs a ViewPager with a fixed sequence of fragments and tab titles built by calls to
 * addFragment. The index a fragment gets when added is its page position and also the index of its
 * title.
 */
package in.shopview.smartsavanaguard.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tabbed hub: the fragments in the order they were added, each with the title its tab shows.
 */
public class AdapterFragment extends FragmentPagerAdapter {
    /**
     * Kept in step with titles: the entry at each index belongs to the same page.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public AdapterFragment(FragmentManager fragmentManager) {
        // With this behavior only the visible page reaches RESUMED, and the other loaded pages
        // stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        // Both lists grow together, which keeps getItem and getPageTitle on the same position.
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
