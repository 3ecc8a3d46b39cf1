/*
 * WebViewClient for a swipe-to-refresh page: it stops the refresh spinner when a load finishes,
 * rewrites links to open in the top frame when a load starts, and loads every navigation itself
 * after passing it through UrlUtils.normalize. URLs starting with the oauth error prefix are
 * dropped.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrivio.phoenix.Activities.MainActivity;

import urls.UrlUtils;

public class RefreshingWebViewClient extends WebViewClient {
    public final SwipeRefreshLayout refreshLayout;

    /**
     * The activity argument is not kept; only the refresh layout is used.
     */
    public RefreshingWebViewClient(MainActivity mainActivity, SwipeRefreshLayout swipeRefreshLayout) {
        this.refreshLayout = swipeRefreshLayout;
    }

    public void onPageFinished(WebView webView, String url) {
        // Clears the spinner for every finished load, whether or not a pull started it.
        this.refreshLayout.setRefreshing(false);
        super.onPageFinished(webView, url);
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // make every link open in the top frame
        webView.evaluateJavascript("var all_document_links = document.getElementsByTagName(\"a\");\nfor (i = 0; i < all_document_links.length; i++) {\n  var link = all_document_links[i].getAttribute(\"href\");\n  if (link !== null && link !== \"#\") {\n    all_document_links[i].setAttribute(\"target\", \"_top\");\n  }\n}", ScriptResultCallback.DISCARD);
    }

    @SuppressLint({"NewApi"})
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // The request form passes its URL on to the string form, so both paths apply the same
        // rules.
        return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.startsWith("https://m.facebook.com/oauth/error")) {
            // Returning true without loading drops this navigation, so the page stays where it
            // was.
            return true;
        }
        // The normalized URL is loaded here, so true keeps the WebView from loading the original.
        webView.loadUrl(UrlUtils.normalize(url));
        return true;
    }
}
