/*
 * Fragment that shows a web page, starting at the buddylist URL, in an ObservableWebView inside a
 * pull-to-refresh layout. onCreateView reads dark mode, text size and image loading from shared
 * preferences, configures the WebView and starts the load only when online. It attaches
 * RefreshChromeClient and LinkWebViewClient. RefreshChromeClient drives the refresh spinner and
 * writes historyIndex, which LinkWebViewClient reads when deciding how a clicked link is handled.
 * LinkWebViewClient also injects a theme stylesheet and a script on each resource load, and sends
 * links to video, photo or chat screens or to external apps.
 */
package app.browser;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.Activities.PhotoActivity;
import com.norrivio.phoenix.Activities.StreamVideo;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Utils.Observable.ObservableWebView;

import app.dialog.BackKeyListener;
import app.webclient.ChatWebViewClient;

import urls.UrlUtils;

import app.refresh.SwipeRefreshListener;

import com.norrivio.phoenix.Utils.NetworkUtils;
import compat.PermissionChecker;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;

public class FacebookWebFragment extends Fragment {
    public View rootView;
    public SwipeRefreshLayout swipeRefresh;
    public ObservableWebView webView;
    public boolean darkMode;
    public SharedPreferences prefs;
    public String startUrl = "https://m.facebook.com/buddylist";
    /**
     * Back-forward list index, written by RefreshChromeClient on each progress callback and read
     * in shouldOverrideUrlLoading.
     */
    public int historyIndex = 0;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.activity_main_linear, container, false);
        // Mode 0 is MODE_PRIVATE; this preference file also holds the text size and image settings
        // read below.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.norrivio.phoenix", 0);
        this.prefs = sharedPreferences;
        this.darkMode = sharedPreferences.getBoolean(getString(R.string.dark_mode), false);
        onCreate(savedInstanceState);
        ObservableWebView observableWebView = (ObservableWebView) this.rootView.findViewById(R.id.WebviewMessenger);
        this.webView = observableWebView;
        if (this.darkMode) {
            observableWebView.setBackgroundColor(PermissionChecker.getColor(getContext(), R.color.darker_gray));
        }
        // Layer type 2 is LAYER_TYPE_HARDWARE, so the WebView renders into a hardware layer.
        this.webView.setLayerType(2, null);
        View Pconfig = this.webView;
        if (Pconfig != null) {
            Pconfig.setOnKeyListener(BackKeyListener.instance);
        }
        if (NetworkUtils.isOnline(getActivity())) {
            this.webView.loadUrl(this.startUrl);
        } else {
            Toast.makeText(getActivity(), "Oops.. No internet connection :/", Toast.LENGTH_SHORT).show();
        }
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // pref_textSize holds a percentage as a string, default 100 for unscaled text. A
        // non-numeric stored value makes parseInt throw NumberFormatException out of onCreateView.
        int ZoomLevel = Integer.parseInt(this.prefs.getString("pref_textSize", "100"));
        webSettings.setTextZoom(ZoomLevel);
        boolean hideAllImg = this.prefs.getBoolean("pref_doNotDownloadImages", false);
        // When pref_doNotDownloadImages is true, images are not loaded automatically.
        webSettings.setLoadsImagesAutomatically(!hideAllImg);
        // Cache mode -1 is LOAD_DEFAULT. The next lines turn on pinch zoom and hide the on-screen
        // zoom buttons.
        webSettings.setCacheMode(-1);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        // A fixed desktop browser user-agent string is sent for every request from this WebView.
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
        this.swipeRefresh = (SwipeRefreshLayout) this.rootView.findViewById(R.id.refresh_layout);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
        // RefreshChromeClient shows the spinner during loads, clears it at progress 100 and keeps
        // historyIndex current.
        RefreshChromeClient refreshClient = new RefreshChromeClient(this);
        this.webView.setWebChromeClient(refreshClient);
        this.webView.setWebViewClient(new LinkWebViewClient());
        return this.rootView;
    }

    /**
     * Client that themes the page on each resource load and decides where clicked links open.
     */
    public class LinkWebViewClient extends WebViewClient {
        public LinkWebViewClient() {
        }

        @Override // android.webkit.WebViewClient
        public void onLoadResource(WebView webView, String str) {
            // Runs for every resource the page loads, so the stylesheet and script are injected
            // many times per page.
            if (FacebookWebFragment.this.darkMode) {
                FacebookWebFragment.injectCss(FacebookWebFragment.this, "messages_dark.css");
            } else {
                FacebookWebFragment.injectCss(FacebookWebFragment.this, "messages.css");
            }
            // Read the script asset line by line and run it in the page
            FacebookWebFragment fragment = FacebookWebFragment.this;
            Objects.requireNonNull(fragment);
            String function = "";
            try {
                InputStream inputStream = fragment.getActivity().getAssets().open("js/change.js");
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    // Lines are joined with no separator between them. If opening or reading
                    // fails, the exception is dropped and whatever text was read, possibly none,
                    // is still evaluated.
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    function = function + line;
                }
                inputStream.close();
            } catch (Exception ex) {
                ex.getMessage();
            }
            webView.evaluateJavascript(function, null);
            super.onLoadResource(webView, str);
        }

        @Override // android.webkit.WebViewClient
        @SuppressLint({"NewApi"})
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based callback delegates to the string overload, so both callback forms
            // route links the same way.
            String url = request.getUrl().toString();
            return shouldOverrideUrlLoading(view, url);
        }

        @Override // android.webkit.WebViewClient
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Every certificate error cancels the request, so a page or resource with such an
            // error is not loaded.
            handler.cancel();
        }

        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            String url = UrlUtils.normalize(link);
            boolean z = false;
            // The routing branch runs when historyIndex is zero or more; only a negative index
            // reaches view.loadUrl below.
            if (FacebookWebFragment.this.historyIndex == 0 || FacebookWebFragment.this.historyIndex > -1) {
                try {
                    // Only facebook.com and its subdomains stay in the app. URLs without a host,
                    // such as mailto: or tel:, are offered to an external app like other hosts.
                    if (ChatWebViewClient.isFacebookHost(Uri.parse(url).getHost())) {
                        if (url.startsWith("https://video.") || url.startsWith("https://video.") || url.contains(".mp4")) {
                            FacebookWebFragment.this.startActivity(new Intent(FacebookWebFragment.this.getActivity(), StreamVideo.class).putExtra("VideoUrl", url));
                        } else if (!url.contains("photo") && !url.contains("/photos/pcb.") || (url.contains("photoset") && url.contains("/photos/viewer/"))) {
                            FacebookWebFragment.this.startActivity(new Intent(FacebookWebFragment.this.getActivity(), ChatActivity.class).putExtra("url", url));
                        } else {
                            FacebookWebFragment.this.startActivity(new Intent(FacebookWebFragment.this.getActivity(), PhotoActivity.class).putExtra("url", url));
                        }
                    } else {
                        // Other hosts go to whatever app handles ACTION_VIEW for the URL.
                        Intent intent = new Intent("android.intent.action.VIEW");
                        try {
                            intent.setData(Uri.parse(url));
                            FacebookWebFragment.this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(FacebookWebFragment.this.getActivity(), "No Activity is able to handle this URL", Toast.LENGTH_SHORT).show();
                            // Returning false lets the WebView load the URL itself after no app
                            // could take it.
                            return z;
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Reached after an activity starts and also after any other caught exception; true
                // stops the WebView from loading the link itself.
                z = true;
            } else {
                view.loadUrl(url);
            }
            return z;
        }
    }

    /**
     * Reads a stylesheet asset, Base64-encodes it and appends it to the page head as a style
     * element through a javascript: URL, where window.atob decodes it. Flag 2 is NO_WRAP, which
     * keeps the encoded text on one line so it stays a valid single-quoted JavaScript string. Any
     * exception, including a null webView after onDestroy, is printed and ignored. A null fragment
     * throws from requireNonNull.
     */
    public static void injectCss(FacebookWebFragment fragment, String cssFileName) {
        Objects.requireNonNull(fragment);
        try {
            InputStream inputStream = fragment.getActivity().getAssets().open(cssFileName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String encoded = android.util.Base64.encodeToString(buffer, 2);
            StringBuilder sb = new StringBuilder();
            sb.append("javascript:(function() {");
            sb.append("var parent = document.getElementsByTagName('head').item(0);");
            sb.append("var style = document.createElement('style');");
            sb.append("style.type = 'text/css';");
            sb.append("style.innerHTML = window.atob('");
            sb.append(encoded);
            sb.append("');");
            sb.append("parent.appendChild(style)");
            sb.append("})()");
            fragment.webView.loadUrl(sb.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        ObservableWebView observableWebView = this.webView;
        if (observableWebView != null) {
            // Child views are removed before destroy, and the field is nulled so later code finds
            // no WebView.
            observableWebView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
    }
}
