package app.dialog;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n0_2;

public class FixedCountPagerAdapter extends n0_2 {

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
        return POSITION_NONE;
    }




}
