package app.bookmarks;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.list.NotificationsFragment;

/**
 * One listener serves two fragments. type selects which fragment target is cast to.
 */
public final class BackKeyListener implements View.OnKeyListener {

    public final int type;
    public final LinearLayoutManager layoutManager;
    public final Object target;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean b = false;
        switch (type) {
            case 0:
                BookmarksFragment fragment = (BookmarksFragment)this.target;
                // With row 0 fully shown, false lets the key go on to the default back handling.
                // Otherwise the list scrolls to the top and the key is consumed. onKey fires for
                // both key down and key up, so this runs twice per press.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        return false;
                    } else {
                        fragment.recyclerView.smoothScrollToPosition(0);
                        b=true;
                    }
                }
                break;
            default:
                NotificationsFragment fragment1 = (NotificationsFragment)this.target;
                LinearLayoutManager layoutManager1 = this.layoutManager;
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (layoutManager1.findFirstCompletelyVisibleItemPosition() == 0) {
                        return false;
                    } else {
                        fragment1.recyclerView.smoothScrollToPosition(0);
                        b=true;
                    }
                }
                break;
        }
        return b;
    }

    /**
     * type 0 pairs with BookmarksFragment. Passing a different target type would break the cast in
     * onKey.
     */
    public BackKeyListener(BookmarksFragment fragment, LinearLayoutManager layoutManager)
    {
        super();
        type=0;
        this.target = fragment;
        this.layoutManager = layoutManager;
    }

    public BackKeyListener(NotificationsFragment fragment, LinearLayoutManager layoutManager)
    {
        super();
        type=1;
        this.target = fragment;
        this.layoutManager = layoutManager;
    }
}
