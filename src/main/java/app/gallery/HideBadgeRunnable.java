/*
 * Runs as the end action of the badge fade-out. It hides the badge and resets its text to "0",
 * which the thread click handler reads as no unread messages. The adapter argument is ignored.
 */
package app.gallery;

import android.view.View;

import app.gallery.ThreadListAdapter.ThreadViewHolder;

public class HideBadgeRunnable implements Runnable {

    public final ThreadViewHolder holder;
    public HideBadgeRunnable(ThreadListAdapter adapter,ThreadViewHolder holder)
    {
        this.holder=holder;
    }
    @Override
    public void run() {
        holder.badgeView.setVisibility(View.GONE);
        holder.badgeView.setText("0");
    }
}
