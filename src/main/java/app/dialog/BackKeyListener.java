/*
 * Steps a WebView back through its history on the back key's key-down. Every other event returns
 * false so the system handles it. The view is cast to WebView, so the listener must be attached to
 * one.
 */
package app.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

public final class BackKeyListener implements View.OnKeyListener {

    public static final BackKeyListener instance = new BackKeyListener();

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean ret = true;
        if(event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        } else {
            WebView webView = (WebView) view;
            if(keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            } else if(webView != null) {
                // At history index 1 it returns false without going back. At index 2 it goes back
                // and consumes the key. At index 0 canGoBack is false, so it returns false.
                if (webView.copyBackForwardList().getCurrentIndex() == 1) {
                    webView.copyBackForwardList().getCurrentIndex();
                    ret = false;
                } else if (webView.canGoBack()) {
                    webView.copyBackForwardList().getCurrentIndex();
                    webView.goBack();
                } else {
                    return false;
                }
                return ret;
            } else {
                return false;
            }
        }
    }
}
