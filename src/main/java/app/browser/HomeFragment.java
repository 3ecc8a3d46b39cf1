package app.browser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.DialogDismissListener;
import app.dialog.AlertDialogHelper;
import app.dialog.FacebookWebController;
import app.dialog.PeekDialog;

import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;

import tasks.DispatchRunnable;

/**
 * Tab 0 of the main screen: the news feed page in a WebView with swipe-refresh. BrowserChromeClient
 * styles the page and handles its file chooser and geolocation requests; the "Home" bridge takes
 * the page's counts and video peeks.
 */
public class HomeFragment extends Fragment {
    // Set while a stories page is shown full screen.
    public static boolean fullscreenActive;
    public final String TAG = "HomeFragment";
    public WebView webView;
    public SwipeRefreshLayout swipeRefresh;
    // Covers the WebView until the first page passes 50 percent; BrowserChromeClient fades it out.
    public View backgroundImage;
    // The video peek started by a long-press, released by MainActivity.dispatchTouchEvent.
    public PeekDialog peekDialog;
    public ValueCallback<Uri[]> filePathCallback;
    public Uri cameraUri;
    public String folderName;
    public int historyIndex;
    public boolean darkMode;
    public boolean copyText;
    public boolean hideStories;
    public boolean backgroundFaded;
    public SharedPreferences prefs;
    public ActivityResultLauncher<Intent> fileChooserLauncher;
    public ActivityResultLauncher<String> geoPermissionLauncher;
    public ActivityResultLauncher<String> storagePermissionLauncher;

    // Before Android 10 a write permission is needed to save into the public folders.
    public static boolean hasStoragePermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    // Opens a link outside the site in a Custom Tab. A context that is no activity needs a new task.
    public static void openCustomTab(Context context, Uri uri) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        if (!(context instanceof Activity)) {
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        customTabsIntent.launchUrl(context, uri);
    }

    // Reads an asset and appends it to the page head as a style element (the controller's own
    // injection, on the feed's WebView).
    public static void injectCssAsset(HomeFragment fragment, String name) {
        FacebookWebController.injectCss(null, name, fragment.requireContext(), fragment.webView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chooser result answers the pending page callback: the picked file, the camera file
        // when nothing was picked, or null on cancel.
        fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (filePathCallback == null) {
                        return;
                    }
                    Uri[] results = null;
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null && data.getData() != null) {
                            results = new Uri[]{data.getData()};
                        } else if (cameraUri != null) {
                            results = new Uri[]{cameraUri};
                        }
                    }
                    filePathCallback.onReceiveValue(results);
                    filePathCallback = null;
                });
        geoPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> {
                    if (granted && webView != null) {
                        webView.reload();
                    }
                });
        storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> {
                });
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        prefs = requireActivity().getSharedPreferences("com.norrivio.phoenix", 0);
        darkMode = prefs.getBoolean(getString(R.string.pref_dark_theme_key), false);
        copyText = prefs.getBoolean("copyText", false);
        hideStories = prefs.getBoolean("hideStories", false);
        webView = rootView.findViewById(R.id.homeWebView);
        swipeRefresh = rootView.findViewById(R.id.homeRefresh);
        backgroundImage = rootView.findViewById(R.id.homeBackground);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setTextZoom(Integer.parseInt(prefs.getString("pref_textSize", "100")));
        webSettings.setLoadsImagesAutomatically(!prefs.getBoolean("pref_doNotDownloadImages", false));
        webView.addJavascriptInterface(this, "Home");
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setWebViewClient(new FeedWebViewClient());
        swipeRefresh.setOnRefreshListener(webView::reload);
        swipeRefresh.setRefreshing(true);
        // "feedSorting" follows FeedSortToggleListener: 1 (the default) is h_chr, 0 is h_nor.
        if (Phoenix.prefs.getInt("feedSorting", 1) == 1) {
            webView.loadUrl("https://m.facebook.com/home.php?sk=h_chr");
        } else {
            webView.loadUrl("https://m.facebook.com/home.php?sk=h_nor");
        }
        return rootView;
    }

    /**
     * Keeps the site's pages in the feed and sends other hosts to a Custom Tab. When a page has
     * loaded, its jewel counts are read and handed to the "Home" bridge. The videos of each part of
     * the feed that loads get the long-press peek (js/losvid.js).
     */
    public class FeedWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (uri.getHost() != null && !uri.getHost().contains("facebook.com")) {
                openCustomTab(requireContext(), uri);
                return true;
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            view.evaluateJavascript(DisplayActivity.readJsAsset(view.getContext(), "losvid"), null);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            swipeRefresh.setRefreshing(false);
            view.evaluateJavascript("(function() {" +
                    "function count(id) {" +
                    "var e = document.querySelector('#' + id + ' ._59tg');" +
                    "return e ? (parseInt(e.textContent) || 0) : 0;" +
                    "}" +
                    "Home.counts(count('notifications_jewel'), count('requests_jewel'), count('messages_jewel'));" +
                    "})()", null);
        }
    }

    // Bridge: the page's notification, friend request and message counts, in that order.
    @JavascriptInterface
    public void counts(int notifications, int friendRequests, int messages) {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            activity.runOnUiThread(new app.browser.DispatchRunnable(this, notifications, 0));
            activity.runOnUiThread(new app.browser.DispatchRunnable(this, friendRequests, 1));
            activity.runOnUiThread(new app.browser.DispatchRunnable(this, messages, 2));
        }
    }

    // Bridge: a long-pressed video's data; opens the video peek (DispatchRunnable kind 18).
    @JavascriptInterface
    public void peek(String data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DispatchRunnable(this, data));
        }
    }

    // Stories are shown full screen: the app bar goes, and with hideSystemBars the status bar too.
    public void enterFullscreen(boolean hideSystemBars) {
        if (fullscreenActive || !(getActivity() instanceof MainActivity)) {
            return;
        }
        fullscreenActive = true;
        MainActivity activity = (MainActivity) getActivity();
        activity.appBar.setVisibility(View.GONE);
        if (hideSystemBars) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void exitFullscreen() {
        if (!fullscreenActive || !(getActivity() instanceof MainActivity)) {
            return;
        }
        fullscreenActive = false;
        MainActivity activity = (MainActivity) getActivity();
        activity.appBar.setVisibility(View.VISIBLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // Explains why storage is needed; Allow asks for it (PermissionRequestListener kind 1).
    public void showStoragePermissionDialog(Activity activity) {
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity);
        alertDialogHelper.createDialog();
        alertDialogHelper.setIcon("gmi_folder");
        alertDialogHelper.messageView.setText(getString(R.string.storage_permission_needed_explanation));
        alertDialogHelper.setPositiveButton(activity.getString(R.string.allow), new PermissionRequestListener(this, activity, 1));
        alertDialogHelper.setNeutralButton(activity.getString(R.string.keep_blocked), new DialogDismissListener(alertDialogHelper, 3));
        if (!activity.isFinishing() && !alertDialogHelper.isDialogNull()) {
            alertDialogHelper.showDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
