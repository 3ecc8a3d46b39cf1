/*
 * On click, finds the home fragment's WebView and runs a script there. The script picks a media
 * link from the current page and passes it to the page's Home.download.
 */
package app.chat;

import android.view.View;
import android.webkit.WebView;

import app.browser.HomeFragment;

import com.norrivio.phoenix.Activities.MainActivity;

import java.util.Objects;

public class DownloadClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DownloadClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.pager.getAdapter() != null) {
            androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // pagerAdapter must be non-null here, or requireNonNull throws. Only the pager's
            // adapter was checked above.
            Objects.requireNonNull(activity.pagerAdapter);
            // The fragment is looked up by tag f0. If that fragment or its WebView is missing, the
            // click does nothing.
            HomeFragment homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("f0");
            if (homeFragment != null) {
                WebView webView = homeFragment.webView;
                if (webView != null) {
                    // The script uses the data-store attribute of the first div._53mw when it
                    // exists. Otherwise it uses the src of the first element with the three
                    // picture classes. If neither exists, reading src from undefined throws in the
                    // page and download is never called.
                    webView.evaluateJavascript("var vdv = document.querySelector(\"div._53mw\");\nvar link = null;\nif(vdv !=null){\nlink = vdv.getAttribute(\"data-store\");\n}else{\n link = document.getElementsByClassName(\"picture _6-k2 img\")[0].src;\n}\nHome.download(link);", null);
                }
            }
        }
    }
}
