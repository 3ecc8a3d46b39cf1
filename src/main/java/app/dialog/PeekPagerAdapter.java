/*
 * Backs a ViewPager2 whose page count is the size of a string list, giving every position a new
 * ImageFragment. The list only sets the count, because createFragment does not pass the item on.
 */
package app.dialog;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

import app.chat.ImageFragment;

@SuppressLint("NotifyDataSetChanged")
public class PeekPagerAdapter extends FragmentStateAdapter {


    public List<String> items = new ArrayList<>();


    public PeekPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return new ImageFragment();
    }


    /**
     * Inserts at index i, shifting later items right, then refreshes every page; an index outside
     * 0 to size throws IndexOutOfBoundsException.
     */
    public void addItem(int i, String item) {
        items.add(i, item);
        notifyDataSetChanged();
    }
}
