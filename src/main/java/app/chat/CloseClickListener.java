package app.chat;

import android.view.View;

import com.norrivio.phoenix.Activities.AlbumActivity;
import com.norrivio.phoenix.Activities.CrossPromo;
import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.IntroActivity;

import app.gallery.ThreadListAdapter;

/**
 * The close, skip, previous and load-more buttons, one constructor per owner.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /** The thread list's load-more row: shows ten more rows and asks for older threads. */
    public CloseClickListener(ThreadListAdapter adapter) {
        this.kind = 0;
        this.target = adapter;
    }

    /** The browser screen's close action. */
    public CloseClickListener(DisplayActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    /** The promo's close button; the caller gets the result set in onCreate (421). */
    public CloseClickListener(CrossPromo activity) {
        this.kind = 2;
        this.target = activity;
    }

    /** The album's "previous" button: moves the pager one photo back, down to the first. */
    public CloseClickListener(AlbumActivity activity) {
        this.kind = 3;
        this.target = activity;
    }

    /** The intro's skip button; leaving early reports the default result 422. */
    public CloseClickListener(IntroActivity activity) {
        this.kind = 4;
        this.target = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                ThreadListAdapter adapter = (ThreadListAdapter) target;
                adapter.setLoadMorePosition(adapter.loadMorePosition + 10);
                adapter.listener.loadOlderThreads();
                return;
            }
            case 1:
                ((DisplayActivity) target).finish();
                return;
            case 2:
                ((CrossPromo) target).finish();
                return;
            case 3: {
                AlbumActivity activity = (AlbumActivity) target;
                int previous = activity.viewPager.getCurrentItem() - 1;
                // in list mode page 0 is a placeholder: the first photo is page 1
                if (previous >= (activity.specialCase ? 1 : 0)) {
                    activity.viewPager.setCurrentItem(previous);
                }
                return;
            }
            default:
                ((IntroActivity) target).finish();
        }
    }
}
