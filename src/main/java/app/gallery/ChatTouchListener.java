package app.gallery;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the messages WebView: the view takes the focus so the page gets key input, and the
 * touch goes on to the page.
 */
public final class ChatTouchListener implements View.OnTouchListener {
    public final MessengerFragment fragment;

    public ChatTouchListener(MessengerFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !view.hasFocus()) {
            view.requestFocus();
        }
        return false;
    }
}
