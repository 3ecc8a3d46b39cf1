/*
 * Back-key handler for a WebView, offered as one shared INSTANCE, with the same checks as
 * BackKeyListener's mode 0. On key-down it focuses the view and goes back one page unless the URL
 * is null, the history index is 1, or there is no page to go back to.
 */
package app.chat;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

public final class WebBackKeyListener implements View.OnKeyListener {

    public static final WebBackKeyListener INSTANCE = new WebBackKeyListener();

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean b = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            final WebView webView = (WebView) v;
            String currentUrl = webView.getUrl();

            if (!v.hasFocus()) {
                v.requestFocus();
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {

                if (currentUrl != null && webView.copyBackForwardList().getCurrentIndex() != 1) {

                    if (webView.canGoBack()) {
                        webView.goBack();
                        b = true;
                    }

                }

            }

        }

        // True only after goBack has run, so other keys and refused back presses pass on to the
        // next handler.
        return b;
    }
}
