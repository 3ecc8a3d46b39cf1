/*
 * Handles the back key for a WebView by stepping back through its history, with the behavior
 * chosen by a mode fixed at construction. The shared WEB_BACK and HISTORY_BACK instances cover
 * modes 0 and 1. onKey returns true only when it called goBack, so an unhandled back press passes
 * on to the activity.
 */
package app.chat;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

public final class BackKeyListener implements View.OnKeyListener {

    public static final BackKeyListener WEB_BACK = new BackKeyListener(0);
    public static final BackKeyListener HISTORY_BACK = new BackKeyListener(1);
    public final int mode;

    public BackKeyListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {

        switch (mode) {
            // Mode 0 also moves focus to the WebView on any key-down. It refuses to go back when
            // the URL is null or the history index is 1.
            case 0: {

                boolean accept = false;

                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    final WebView webView = (WebView) v;
                    String currentUrl = webView.getUrl();

                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (currentUrl != null && webView.copyBackForwardList().getCurrentIndex() != 1) {

                            if (webView.canGoBack()) {
                                webView.goBack();
                                accept = true;
                            }
                        }
                    }

                }

                return accept;
            }
            // Every mode other than 0 comes here. It blocks going back at history index 2 instead
            // of 1 and leaves focus alone.
            default: {


                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    final WebView webView = (WebView) v;

                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && webView != null
                            && webView.copyBackForwardList().getCurrentIndex() != 2
                            && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }

                return false;
            }
        }
    }

}
