/*
 * Runnable that switches ChatActivity between its offline layout and its web view and shows two
 * messages, with type choosing the action. Type 1 fades the offline layout out over 500 ms and
 * schedules a new task of type 2 as the fade's end action, which then removes the layout with
 * GONE; at the same time it fades the web view in. Type 0 shows an error toast, and any other type
 * sets the slow-connection text and fades it in.
 */
package app.chat;

import android.view.View;
import android.widget.Toast;

import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.R;

/**
 * Runnable for {@link ChatActivity} whose body is selected by {@code type}.
 */
public final class ChatViewTask implements Runnable {
    public final ChatActivity activity;
    public final int type; // selects the task body

    public ChatViewTask(ChatActivity a, int type) { this.activity = a; this.type = type; }

    @Override
    public void run() {
        switch (type) {
            case 0: // show error Toast
                Toast.makeText(activity,
                        "There was an error loading the page.\n Please open messages once to fix this issue.",
                        Toast.LENGTH_LONG).show();
                break;

            case 1: // hide offline layout, show webview
                // The GONE check skips the fade once the layout has been removed, so a repeated
                // type 1 run does not start it again.
                if (activity.offlineLayout != null && activity.offlineLayout.getVisibility() != View.GONE) {
                    activity.offlineLayout.animate().alpha(0f).setDuration(500)
                            .withEndAction(new ChatViewTask(activity, 2)).start();
                }
                if (activity.webView != null && activity.webView.getVisibility() != View.VISIBLE) {
                    activity.webView.setVisibility(View.VISIBLE);
                    // Alpha is reset to 0 before animating so the web view rises from transparent
                    // instead of popping in fully visible.
                    activity.webView.setAlpha(0f);
                    activity.webView.animate().alpha(1f).setDuration(500).start();
                }
                break;

            case 2: // completion runnable after fade
                activity.offlineLayout.setVisibility(View.GONE);
                break;

            default: // set the offline text and fade it in
                activity.offlineText.setText(R.string.slow_connection_please_wait);
                activity.offlineText.animate().alpha(1f).setDuration(500).start();
                break;
        }
    }
}
