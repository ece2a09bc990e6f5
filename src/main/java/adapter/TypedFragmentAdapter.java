/*
 * Serves a ViewPager2 from a list of BaseFragment subclasses set after construction. Pages are
 * identified by fragment hash codes, so the state adapter can tell which pages survive a list
 * change.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import base.BaseFragment;

import java.util.List;

public class TypedFragmentAdapter<FR extends BaseFragment> extends FragmentStateAdapter {

    public List<FR> fragments;

    public TypedFragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * Must be called before the pager asks for pages; until then fragments is null and
     * getItemCount would throw.
     */
    public void setFragments(List<FR> fragments) {
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // containsItem checks the same hashCode values, so an id stays valid while its fragment
        // remains in the list.
        return fragments.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        for (FR fragment : fragments) {
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }
}
