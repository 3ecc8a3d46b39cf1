package app.bookmarks;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import tasks.HandOffStep;

public class LoginChromeClient extends WebChromeClient {

    public final WebView webView;
    public final AlertDialog dialog;
    public final MenuAdapter menu;

    public LoginChromeClient(MenuAdapter menu, AlertDialog dialog, WebView webView) {
        this.menu = menu;
        this.dialog = dialog;
        this.webView = webView;
    }

    /**
     * Runs on every progress tick. Once the URL starts with one of the listed home prefixes, the
     * dialog and WebView go to HandOffStep on the UI thread, and this can repeat several times during one
     * load.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        final String current = view.getUrl();
        if (current != null && (current.startsWith("https://m.facebook.com/home.php?")
                || current.startsWith("https://m.facebook.com/?_rdr") || current.startsWith("https://m.facebook.com/?zero_e=")
                || current.startsWith("https://mobile.facebook.com/home.php?zero_e"))) {
            try {
                Activity activity = menu.activity;
                AlertDialog localDialog = dialog;
                WebView localWebView = webView;
                activity.runOnUiThread(new HandOffStep(this, localDialog, localWebView));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        super.onProgressChanged(view, newProgress);
    }
}
