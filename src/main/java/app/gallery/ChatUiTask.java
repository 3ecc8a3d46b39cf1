package app.gallery;

import android.view.View;

import com.norrivio.phoenix.R;

/**
 * Status updates of the chat list's loading screen, chosen by kind: 0 a row came without its
 * picture (slow page), 1 the mobile site is down and the list is fetched another way, 2 the
 * list has not loaded after the first second, 6 fetching the list failed.
 */
public final class ChatUiTask implements Runnable {
    public final MessengerFragment fragment;
    public final int kind;
    public static final String ERROR = "There was an error loading your messages.";

    public ChatUiTask(MessengerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.loadingContainer == null || fragment.statusText == null) {
            return;
        }
        switch (kind) {
            case 0:
            case 2:
                // a shown error stays
                if (fragment.threads.isEmpty() && !ERROR.contentEquals(fragment.statusText.getText())) {
                    fragment.statusText.setText(R.string.slow_connection_please_wait);
                }
                return;
            case 1:
                if (fragment.webView != null) {
                    fragment.webView.setVisibility(View.INVISIBLE);
                }
                fragment.loadingContainer.setAlpha(1f);
                fragment.loadingContainer.setVisibility(View.VISIBLE);
                fragment.statusText.setText("Mobile messages are unavailable, loading them another way...");
                return;
            default:
                fragment.loadingContainer.setAlpha(1f);
                fragment.loadingContainer.setVisibility(View.VISIBLE);
                fragment.statusText.setText(ERROR);
        }
    }
}
