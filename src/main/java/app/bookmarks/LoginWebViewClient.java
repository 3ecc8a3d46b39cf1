package app.bookmarks;

import android.annotation.SuppressLint;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import urls.UrlUtils;

public class LoginWebViewClient extends WebViewClient {

    public final SwipeRefreshLayout refreshLayout;

    /**
     * menu is accepted here but not stored.
     */
    public LoginWebViewClient(MenuAdapter menu, SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Stops the spinner that MenuClickListener started before showing the dialog.
        refreshLayout.setRefreshing(false);
        super.onPageFinished(view, url);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Newer WebView versions call this overload. It forwards the URL string so both paths go
        // through the same rewrite.
        this.shouldOverrideUrlLoading(view, request.getUrl().toString());
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation is reloaded through UrlUtils.rewriteUrl.
        view.loadUrl(UrlUtils.rewriteUrl(url));
        return false;
    }
}
