package app.chat;

import android.view.View;

import com.norrivio.phoenix.Activities.StreamVideo;

import app.dialog.FacebookWebController;

/**
 * Delayed view change chosen by kind: 0 makes the view clickable again, any other value hides it.
 */
public final class DelayedViewRunnable implements Runnable {
    public final int kind;
    public final View view;

    public DelayedViewRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    public final void run() {
        switch (this.kind) {
            case 0: {
                View target = this.view;
                int zero = StreamVideo.zero;
                target.setClickable(true);
                return;
            }
            default: {
                View target = this.view;
                Boolean backEnabled = FacebookWebController.backEnabled;
                target.setVisibility(8);
                return;
            }
        }
    }
}
