package app.dialog;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.k0_2;

public class CountFragmentAdapter extends k0_2 {

    public int pageCount;

    public CountFragmentAdapter(FragmentManager fm, int i) {
        super(fm);
        pageCount = i;
    }


    @Override
    public int getCount() {
        return pageCount;
    }





}
