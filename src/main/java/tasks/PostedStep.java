package tasks;

import android.widget.Toast;

import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Activities.PhotoActivity;
import com.norrivio.phoenix.Activities.ShareImage;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Service.ChatHeadService;

import app.chat.SearchDebounceWatcher;
import app.chat.SearchResultsCallback;
import app.messaging.MessageSync;

/**
 * A posted step of several owners, one constructor per owner; run() does that owner's step.
 */
public final class PostedStep implements Runnable {
    public final int kind;
    public final Object owner;

    /** Search request failed: says so. */
    public PostedStep(SearchResultsCallback callback) {
        this.kind = 0;
        this.owner = callback;
    }

    /** Search text emptied: loads the default (null-state) results. */
    public PostedStep(SearchDebounceWatcher.EditTextWatcher watcher) {
        this.kind = 1;
        this.owner = watcher;
    }

    /** Thread sync failed: records the failed pass in msg_last_status. */
    public PostedStep(MessageSync sync) {
        this.kind = 2;
        this.owner = sync;
    }

    /** Chat head link without a thread id: loads the desktop messages list. */
    public PostedStep(ChatHeadService.PageLoader loader) {
        this.kind = 3;
        this.owner = loader;
    }

    /** Gif page: the link had its time to arrive; the page's WebView is paused. */
    public PostedStep(PhotoActivity activity) {
        this.kind = 4;
        this.owner = activity;
    }

    /** Share page: the composer has been opened, so the hidden page is shown. */
    public PostedStep(ShareImage activity) {
        this.kind = 5;
        this.owner = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                MainActivity activity = ((SearchResultsCallback) owner).activity;
                Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }
            case 1:
                MainActivity.searchFacebook(((SearchDebounceWatcher.EditTextWatcher) owner).outer.activity, "");
                return;
            case 2:
                ((MessageSync) owner).preferences.edit().putBoolean("msg_last_status", false).apply();
                return;
            case 3:
                new DispatchRunnable((ChatHeadService.PageLoader) owner, "https://www.facebook.com/messages/t/").run();
                return;
            case 4:
                ((PhotoActivity) owner).pauseWebView();
                return;
            default:
                ((ShareImage) owner).webView.animate().alpha(1f).start();
        }
    }
}
