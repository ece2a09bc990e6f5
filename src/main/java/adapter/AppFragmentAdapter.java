/*
 * Feeds a ViewPager2 from a caller-supplied list of TabFragment instances, returning the stored
 * instance for each position instead of creating a new one.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.synevia.calbetec.views.frags.TabFragment;

import java.util.List;

public class AppFragmentAdapter extends FragmentStateAdapter {

    public List<TabFragment> fragments;

    public AppFragmentAdapter(@NonNull FragmentActivity activity, List<TabFragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions must lie within the list. The list is held by reference, so later changes to
        // it show up here.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
