package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.about.AboutFragment;
import app.about.NotificationSettingsFragment;
import app.about.SettingsFragment;

/**
 * Pages of the settings screen, in the order of its tabs: notifications, appearance, about.
 */
public final class TabPagerAdapter extends FragmentStateAdapter {

    public final int pageCount;

    public TabPagerAdapter(FragmentActivity fragmentActivity, int i) {
        super(fragmentActivity);
        pageCount = i;
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    @Override
    public Fragment createFragment(int position) {
        if(position == 0)
            return new NotificationSettingsFragment();
        if(position == 1)
            return new SettingsFragment();
        return new AboutFragment();
    }
}
