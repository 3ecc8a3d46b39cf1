package listeners;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrivio.phoenix.Activities.FriendsActivity;

/**
 * Client of the friend-requests page: pages of the site stay in the WebView, other links open in
 * a custom tab; each loaded page is styled for the current theme and ends the refresh spinner.
 */
public class FriendsWebViewClient extends WebViewClient {

    public final FriendsActivity activity;

    public FriendsWebViewClient(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String host = uri.getHost();
        if (host != null && (host.equals("facebook.com") || host.endsWith(".facebook.com"))) {
            return false;
        }
        activity.openCustomTab(activity, uri);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        FriendsActivity.injectCss(activity, "all-style.css");
        if (activity.useDarkTheme) {
            FriendsActivity.injectCss(activity, "friends_dark.css");
            FriendsActivity.injectCss(activity, "style_dark.css");
        } else {
            FriendsActivity.injectCss(activity, "style.css");
        }
        activity.refreshLayout.setRefreshing(false);
    }
}
