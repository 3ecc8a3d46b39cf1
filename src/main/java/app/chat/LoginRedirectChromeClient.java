/*
 * WebChromeClient for a login dialog's WebView. On every progress update it checks the current
 * URL. The first time the URL matches a home-page prefix, it posts a completion step to
 * MainActivity's mainHandler. That step saves isDialogLoggedIn, dismisses the dialog, destroys the
 * WebView, sets up the main layout, schedules the alarm and logs a Login Done event.
 */
package app.chat;

import android.content.SharedPreferences;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.appsflyer.AppsFlyerLib;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Phoenix;

public class LoginRedirectChromeClient extends WebChromeClient {
    public final AlertDialog dialog;
    public final MainActivity mainActivity;
    /**
     * The dialog's WebView, which is destroyed once login completes.
     */
    public final WebView webView;
    // Set once the completion is posted, so later progress callbacks of the same page post nothing.
    public boolean loginDone;

    public LoginRedirectChromeClient(MainActivity activity, AlertDialog dialog, WebView webView) {
        this.mainActivity = activity;
        this.dialog = dialog;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        String url = view.getUrl();
        // Only these four prefixes count as a completed login, once. A null URL or any other page
        // goes straight to super.
        if (!loginDone && url != null && (url.startsWith("https://m.facebook.com/home.php?") || url.startsWith("https://m.facebook.com/?_rdr") || url.startsWith("https://m.facebook.com/?zero_e=") || url.startsWith("https://mobile.facebook.com/home.php?zero_e"))) {
            loginDone = true;
            // A NullPointerException from the post, such as one from a null mainHandler, is
            // dropped. loginDone is already true, so no later progress update posts again.
            try {
                // Posting defers the teardown until after this callback, including its super call,
                // has returned, so the WebView is not destroyed while it is still calling this
                // client.
                mainActivity.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences prefs = mainActivity.prefs;
                        // With null prefs the flag is not written, but the rest of the completion
                        // still runs.
                        if (prefs != null) {
                            utils.PrefWriter.putBoolean(prefs, "isDialogLoggedIn", true);
                        }
                        dialog.dismiss();
                        webView.destroy();
                        mainActivity.setupMainLayout();
                        Phoenix.scheduleAlarm(mainActivity, 0L);
                        AppsFlyerLib.getInstance().logEvent(mainActivity.getApplicationContext(), "Login Done", null);
                    }
                });
            } catch (NullPointerException ignored) {
            }
        }
        // Called on every update, whether or not login was detected.
        super.onProgressChanged(view, newProgress);
    }
}
