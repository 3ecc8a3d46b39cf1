/*
 * Grants web permission requests, such as camera or microphone, only to pages served over https
 * from the call URL's host or one of its subdomains, and denies all others. It also copies the
 * WebView's current history index into CallActivity.status as loading progresses.
 */
package app.chat;

import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norrivio.phoenix.Activities.CallActivity;

public class CallWebChromeClient extends WebChromeClient {
    public final CallActivity callActivity;

    public CallWebChromeClient(CallActivity callActivity) {
        this.callActivity = callActivity;
    }

    public void onPermissionRequest(PermissionRequest permissionRequest) {
        if (isCallOrigin(permissionRequest.getOrigin())) {
            // All requested resources are granted at once, without asking the user.
            permissionRequest.grant(permissionRequest.getResources());
        } else {
            permissionRequest.deny();
        }
    }

    private boolean isCallOrigin(Uri origin) {
        String callUrl = this.callActivity.callUrl;
        if (origin == null || callUrl == null) {
            return false;
        }
        String callHost = Uri.parse(callUrl).getHost();
        String originHost = origin.getHost();
        if (callHost == null || originHost == null) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device language, so that a Turkish
        // locale does not change how "I" is lowercased.
        callHost = callHost.toLowerCase(java.util.Locale.ROOT);
        originHost = originHost.toLowerCase(java.util.Locale.ROOT);
        return "https".equalsIgnoreCase(origin.getScheme())
                && (originHost.equals(callHost) || originHost.endsWith("." + callHost));
    }

    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // A NullPointerException while reading the history is swallowed, leaving status at its
        // previous value.
        try {
            this.callActivity.status = webView.copyBackForwardList().getCurrentIndex();
            int status = this.callActivity.status;
            webView.getUrl();
        } catch (NullPointerException e) {
        }
    }
}
