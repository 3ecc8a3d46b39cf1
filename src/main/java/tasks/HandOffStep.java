package tasks;

import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.Callable;

import app.bookmarks.LoginChromeClient;
import app.dialog.AsyncExecutor;

/**
 * Two hand-off steps. With an executor: runs the callable on the calling (background) thread and
 * posts its result to the callback on the main thread. With a LoginChromeClient: ends the
 * add-account login once the home page is reached.
 */
public final class HandOffStep implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public HandOffStep(AsyncExecutor executor, Callable callable, AsyncExecutor.Callback callback) {
        this.kind = 0;
        this.owner = executor;
        this.first = callable;
        this.second = callback;
    }

    public HandOffStep(LoginChromeClient client, AlertDialog dialog, WebView webView) {
        this.kind = 1;
        this.owner = client;
        this.first = dialog;
        this.second = webView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        if (kind == 0) {
            final Object result;
            try {
                result = ((Callable) first).call();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            final AsyncExecutor.Callback callback = (AsyncExecutor.Callback) second;
            ((AsyncExecutor) owner).mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        } else {
            // With logoutRequested set, the dialog's LogoutDismissListener switches to the account
            // that just logged in.
            ((LoginChromeClient) owner).menu.logoutRequested = true;
            ((AlertDialog) first).dismiss();
            // The WebView is destroyed only after the dialog holding it has been dismissed.
            ((WebView) second).destroy();
        }
    }
}
