/*
 * Pages FragPlayer fragments in a ViewPager2 and keeps a parallel list of ids derived from each
 * fragment's hash code. setFragments must run before any other call, because it creates the id
 * list and the other methods read both lists. The two lists share positions, so adding and
 * removing update both before the pager is notified.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.synevia.calbetec.views.frags.FragPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayerPagerAdapter extends FragmentStateAdapter {
    public List<FragPlayer> fragments;
    public List<Long> itemIds;
    public PlayerPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public void addFragment(FragPlayer newFragment){
        itemIds.add((long) newFragment.hashCode());
        fragments.add(newFragment);
        notifyItemInserted(fragments.size() - 1);
    }

    public void removeFragment(int position){
        // Because position is an int, remove(int) removes by index, not by value.
        itemIds.remove(position);
        fragments.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        return itemIds.contains(itemId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    public void setFragments(List<FragPlayer> newFragments){
        this.fragments = newFragments;
        this.itemIds = new ArrayList<>();
        for(Fragment f : this.fragments){
            this.itemIds.add((long) f.hashCode());
        }
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }
}
