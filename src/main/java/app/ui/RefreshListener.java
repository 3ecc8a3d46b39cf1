package app.ui;

import app.bookmarks.BookmarksFragment;
import app.bookmarks.MenuAdapter;
import app.refresh.SwipeRefreshListener;

/**
 * SwipeRefreshListener under the name the bookmarks menu uses.
 */
public class RefreshListener extends SwipeRefreshListener {

    public RefreshListener(BookmarksFragment fragment, MenuAdapter adapter) {
        super(fragment, adapter);
    }
}
