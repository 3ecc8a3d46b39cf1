/*
 * Runnable that performs one deferred view change, chosen by kind: kind 0 makes the view clickable
 * again, and every other value hides it with GONE, which also removes it from layout.
 */
package app.chat;

import android.view.View;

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
                target.setClickable(true);
                return;
            }
            default: {
                View target = this.view;
                target.setVisibility(View.GONE);
                return;
            }
        }
    }
}
