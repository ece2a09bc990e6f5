/*
 * Serves a ViewPager2 from a list of existing Fragment instances, with the page count equal to the
 * list size.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentStateAdapter {
    public List<Fragment> fragments;

    public FragmentAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Only indices 0 through size-1 return a fragment; with three fragments, positions 0 to 2
        // map directly and anything else yields null.
        if (position <= fragments.size() - 1 && position >= 0) {
            return fragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
