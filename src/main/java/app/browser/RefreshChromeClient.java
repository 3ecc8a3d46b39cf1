/*
 * Chrome client that shows the refresh spinner of FacebookWebFragment while a page loads and
 * records the WebView's back-forward index in historyIndex.
 */
package app.browser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshChromeClient extends WebChromeClient {

    public final FacebookWebFragment owner;

    public RefreshChromeClient(FacebookWebFragment facebookWebFragment) {
        super();
        this.owner = facebookWebFragment;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int progress) {
        SwipeRefreshLayout swipeRefreshLayout = this.owner.swipeRefresh;
        // The spinner is set on every progress callback and cleared only at exactly 100, so it
        // stays visible until the load completes.
        swipeRefreshLayout.setRefreshing(true);
        if (progress == 100) {
            this.owner.swipeRefresh.setRefreshing(false);
        }
        this.owner.historyIndex = webView.copyBackForwardList().getCurrentIndex();
    }
}
