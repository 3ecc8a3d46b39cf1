/*
 * Click handler that toggles the home feed between two sort orders and remembers the choice in the
 * feedSorting preference. It finds the home page's WebView through the fragment manager, publishes
 * it as MainActivity.currentWebView, loads the other order's URL, flips the saved value and closes
 * the menu dialog.
 */
package app.chat;

import android.view.View;

import com.norrivio.phoenix.Activities.MainActivity;

import app.browser.HomeFragment;

import java.util.Objects;

public class FeedSortToggleListener implements View.OnClickListener {
    public final MainActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    /**
     * label and tag are accepted but not stored.
     */
    public FeedSortToggleListener(MainActivity mainActivity, String label, androidx.appcompat.app.AlertDialog dialog, String tag) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        androidx.fragment.app.FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        // Throws NullPointerException if the pager adapter has not been set yet.
        Objects.requireNonNull(this.activity.pagerAdapter);
        // The home page is looked up by fragment tag "f0". It is missing until the pager has
        // attached it, and then there is no WebView.
        HomeFragment homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("f0");
        MainActivity mainActivity = this.activity;
        // currentWebView is overwritten on every click, and set to null when the home fragment is
        // absent.
        mainActivity.currentWebView = homeFragment != null ? homeFragment.webView : null;
        if (this.activity.currentWebView != null) {
            // The default 1 means that with nothing saved, the first tap loads sk=h_nor and saves
            // 0, and the next loads sk=h_chr and saves 1. If there is no WebView, nothing loads
            // and the dialog stays open.
            if (this.activity.defaultPrefs.getInt("feedSorting", 1) == 1) {
                this.activity.currentWebView.loadUrl("https://m.facebook.com/home.php?sk=h_nor");
                this.activity.defaultPrefs.edit().putInt("feedSorting", 0).apply();
                this.dialog.dismiss();
                return;
            }
            this.activity.currentWebView.loadUrl("https://m.facebook.com/home.php?sk=h_chr");
            this.activity.defaultPrefs.edit().putInt("feedSorting", 1).apply();
            this.dialog.dismiss();
        }
    }
}
