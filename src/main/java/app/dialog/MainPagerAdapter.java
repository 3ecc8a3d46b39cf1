/*
 * ViewPager2 adapter with a page count fixed at construction: position 0 is HomeFragment, 1 is
 * NotificationsFragment, and every later position is BookmarksFragment.
 */
package app.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import java.util.List;

import app.bookmarks.BookmarksFragment;
import app.browser.HomeFragment;
import app.list.NotificationsFragment;

public final class MainPagerAdapter extends FragmentStateAdapter {

    public final int pageCount;

    public MainPagerAdapter(FragmentActivity fragmentActivity, int i) {
        super(fragmentActivity);
        pageCount = i;
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so the default containsItem check, which accepts ids from 0 to
        // count minus 1, still matches.
        return position;
    }

    @Override
    public void onBindViewHolder(FragmentViewHolder holder, int position, List payloads) {
        // Payloads are ignored; every bind goes through the two-argument overload.
        onBindViewHolder(holder, position);
    }

    @Override
    public Fragment createFragment(int position) {
        if(position == 0)
            return new HomeFragment();
        if(position == 1)
            return new NotificationsFragment();
        return new BookmarksFragment();
    }


}
