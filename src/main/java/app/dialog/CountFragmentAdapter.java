/*
 * Pager adapter whose page count is fixed at construction.
 */
package app.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.browser.FacebookWebFragment;
import app.gallery.MessengerFragment;

public class CountFragmentAdapter extends FragmentPagerAdapter {

    public int pageCount;

    public CountFragmentAdapter(FragmentManager fm, int i) {
        super(fm);
        pageCount = i;
    }


    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Page 0 (CHATS) is the chat list, page 1 (ONLINE) the buddy list page.
     */
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives FacebookWebFragment, so a count above 2 repeats it; a
        // new fragment is made per call.
        return position == 0 ? new MessengerFragment() : new FacebookWebFragment();
    }





}
