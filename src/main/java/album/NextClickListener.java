package album;

import android.view.View;

import com.norrivio.phoenix.Activities.AlbumActivity;

/**
 * The album's "next" button: moves the pager one photo on, up to the last of pageCount pages.
 */
public final class NextClickListener implements View.OnClickListener {

    public final AlbumActivity activity;
    public final int pageCount;

    public NextClickListener(AlbumActivity activity, int pageCount) {
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public final void onClick(View view) {
        int next = activity.viewPager.getCurrentItem() + 1;
        if (next <= pageCount && next < activity.viewPager.getAdapter().getItemCount()) {
            activity.viewPager.setCurrentItem(next);
        }
    }
}
