package app.refresh;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.FriendsActivity;
import com.norrivio.phoenix.Activities.SearchActivity;
import com.norrivio.phoenix.Activities.ShareImage;

import app.bookmarks.BookmarksFragment;
import app.bookmarks.DeferredAction;
import app.bookmarks.MenuAdapter;
import app.browser.FacebookWebFragment;
import app.dialog.AsyncExecutor;
import app.dialog.FacebookWebController;
import app.list.NotificationsFragment;

/**
 * Swipe-to-refresh for the web pages and lists, one constructor per owner. A web page is reloaded;
 * the notifications and the bookmarks menu are loaded again.
 */
public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object target;
    public final MenuAdapter adapter;

    public SwipeRefreshListener(FacebookWebFragment fragment) {
        this(0, fragment, null);
    }

    public SwipeRefreshListener(NotificationsFragment fragment) {
        this(1, fragment, null);
    }

    public SwipeRefreshListener(WebView webView) {
        this(2, webView, null);
    }

    public SwipeRefreshListener(ShareImage activity) {
        this(3, activity, null);
    }

    public SwipeRefreshListener(DisplayActivity activity) {
        this(4, activity, null);
    }

    public SwipeRefreshListener(SearchActivity activity) {
        this(5, activity, null);
    }

    public SwipeRefreshListener(FacebookWebController controller) {
        this(6, controller, null);
    }

    public SwipeRefreshListener(FriendsActivity activity) {
        this(7, activity, null);
    }

    public SwipeRefreshListener(BookmarksFragment fragment, MenuAdapter adapter) {
        this(8, fragment, adapter);
    }

    public SwipeRefreshListener(int kind, Object target, MenuAdapter adapter) {
        this.kind = kind;
        this.target = target;
        this.adapter = adapter;
    }

    @Override
    public void onRefresh() {
        switch (kind) {
            case 0:
                ((FacebookWebFragment) target).webView.reload();
                return;
            case 1:
                ((NotificationsFragment) target).loadNotifications();
                return;
            case 2:
                ((WebView) target).reload();
                return;
            case 3:
                ((ShareImage) target).webView.reload();
                return;
            case 4:
                ((DisplayActivity) target).webView.reload();
                return;
            case 5:
                ((SearchActivity) target).webView.reload();
                return;
            case 6:
                ((FacebookWebController) target).webView.reload();
                return;
            case 7: {
                // Like the first load: a page that was never loaded (offline at start) is loaded
                // from scratch.
                FriendsActivity activity = (FriendsActivity) target;
                if (activity.online) {
                    activity.webView.reload();
                } else {
                    activity.webView.loadUrl("https://m.facebook.com/friends/center/requests");
                }
                return;
            }
            default:
                // The list is emptied and shown empty before the menu is fetched again in the
                // background.
                adapter.items.clear();
                adapter.notifyDataSetChanged();
                AsyncExecutor.getInstance().executor.execute(new DeferredAction((BookmarksFragment) target, 1));
        }
    }
}
