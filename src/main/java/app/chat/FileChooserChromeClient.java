package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norrivio.phoenix.Activities.SearchActivity;
import com.norrivio.phoenix.R;

/**
 * WebChromeClient of the search screen: hands the page's file chooser to a picker whose result
 * SearchActivity.onActivityResult delivers (request code 1), records the history position in
 * navMode, and shows the page title.
 */
public class FileChooserChromeClient extends WebChromeClient {

    public final SearchActivity activity;

    public FileChooserChromeClient(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // A leftover callback is answered with null first, so WebView never waits on it.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = filePathCallback;
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(contentIntent, activity.getString(R.string.file_chooser)), 1);
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        try {
            activity.navMode = view.copyBackForwardList().getCurrentIndex();
        } catch (NullPointerException e) {
            // Keep the previous index.
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (activity.toolbar != null) {
            activity.toolbar.setTitle(title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
