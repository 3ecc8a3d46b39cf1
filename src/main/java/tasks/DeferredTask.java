package tasks;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.norrivio.phoenix.Activities.AlbumActivity;
import com.norrivio.phoenix.Activities.LogoutActivity;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Activities.PhotoActivity;
import com.norrivio.phoenix.Activities.Splash;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Service.ChatHeadService;

import org.jsoup.nodes.Element;

import app.dialog.PhotoSaver;
import app.dialog.PeekDialog;
import app.gallery.ThreadListAdapter;
import app.list.LoadTask;
import app.list.NotificationsFragment;

/**
 * The deferred step of several owners, one constructor per owner; run() does that owner's step.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    /** Splash: closes the splash; the caller gets the result set in onCreate (420). */
    public DeferredTask(Splash splash) {
        this.kind = 0;
        this.target = splash;
    }

    /** LogoutActivity: after the message, opens the main screen again and closes itself. */
    public DeferredTask(LogoutActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    /** Home page chooser: launches the image chooser with the camera option. */
    public DeferredTask(app.browser.BrowserChromeClient client) {
        this.kind = 2;
        this.target = client;
    }

    /** Browser screen chooser: launches a GET_CONTENT picker for the kept callback. */
    public DeferredTask(app.chat.BrowserChromeClient client) {
        this.kind = 3;
        this.target = client;
    }

    /** Notifications: fetches and parses the notifications page off the UI thread. */
    public DeferredTask(NotificationsFragment fragment) {
        this.kind = 4;
        this.target = fragment;
    }

    /** Image download: drops the hidden WebView once the download is queued. */
    public DeferredTask(PhotoSaver photoSaver) {
        this.kind = 5;
        this.target = photoSaver;
    }

    /** Chat head messages list that failed on the mobile site: loads the desktop list. */
    public DeferredTask(ChatHeadService.PageLoader loader) {
        this.kind = 6;
        this.target = loader;
    }

    /** Album: moves the pager to the start position once its pages are added. */
    public DeferredTask(AlbumActivity activity) {
        this.kind = 7;
        this.target = activity;
    }

    /** Photo: an image load failed; hides the spinner and says so. */
    public DeferredTask(PhotoActivity activity) {
        this.kind = 8;
        this.target = activity;
    }

    /** Thread row: hides the unread badge when its fade-out ends. */
    public DeferredTask(ThreadListAdapter.ThreadViewHolder holder) {
        this.kind = 9;
        this.target = holder;
    }

    /** Peek dialog: dismisses it when the fade-out ends. */
    public DeferredTask(PeekDialog peekDialog) {
        this.kind = 10;
        this.target = peekDialog;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((Splash) target).finish();
                return;
            case 1: {
                LogoutActivity activity = (LogoutActivity) target;
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                return;
            }
            case 2:
                // The legacy callback argument is not used by the launch.
                ((app.browser.BrowserChromeClient) target).launchFileChooser(null);
                return;
            case 3: {
                app.chat.BrowserChromeClient client = (app.chat.BrowserChromeClient) target;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                client.activity.fileChooserLauncher.launch(intent);
                return;
            }
            case 4: {
                NotificationsFragment fragment = (NotificationsFragment) target;
                Element page = fragment.fetchPage();
                if (page != null) {
                    fragment.parseNotifications(page);
                } else {
                    // no page: the load ends as an empty one does
                    fragment.requireActivity().runOnUiThread(new LoadTask(fragment, 1));
                }
                return;
            }
            case 5: {
                WebView webView = ((PhotoSaver) target).webView;
                if (webView != null) {
                    webView.removeAllViews();
                    webView.destroy();
                }
                return;
            }
            case 6:
                new DispatchRunnable((ChatHeadService.PageLoader) target, "https://www.facebook.com/messages/t/").run();
                return;
            case 7: {
                AlbumActivity activity = (AlbumActivity) target;
                activity.viewPager.setCurrentItem(activity.startPosition, false);
                return;
            }
            case 8: {
                PhotoActivity activity = (PhotoActivity) target;
                activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }
            case 9: {
                ThreadListAdapter.ThreadViewHolder holder = (ThreadListAdapter.ThreadViewHolder) target;
                holder.badgeView.setVisibility(View.GONE);
                // "0" keeps ItemClickListener's integer parse of the badge text valid.
                holder.badgeView.setText("0");
                return;
            }
            default:
                ((PeekDialog) target).dismiss();
        }
    }
}
