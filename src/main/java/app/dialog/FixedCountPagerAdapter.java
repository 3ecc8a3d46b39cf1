/*
 * Intro pager adapter with a page count fixed at construction; each position's page is an
 * IntroFragment built from that position.
 */
package app.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.intro.IntroFragment;

public class FixedCountPagerAdapter extends FragmentStatePagerAdapter {

    public int pageCount;

    public FixedCountPagerAdapter(FragmentManager fm, int i) {
        super(fm);
        pageCount = i;
    }


    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping existing
        // fragments.
        return POSITION_NONE;
    }

    // The intro's pages, one per position.
    @Override
    public Fragment getItem(int position) {
        return IntroFragment.newInstance(position);
    }




}
