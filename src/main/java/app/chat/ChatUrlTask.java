/*
 * Runnable that acts on ChatActivity's views when run, with type choosing the action: type 0 shows
 * a long toast about slow loading and then loads url into the web view, while any other type
 * treats url as text for the subtitle view and makes that view visible.
 */
package app.chat;

import android.view.View;
import android.widget.Toast;

import com.norrivio.phoenix.Activities.ChatActivity;

public final class ChatUrlTask implements Runnable{
    public final ChatActivity activity;
    public final String url;
    public final int type;
    // 0 = region warning + load
    // otherwise = setSubtitle
    public ChatUrlTask(ChatActivity a, String u, int type) { this.activity = a; this.url = u; this.type = type; }

    @Override
    public void run() {
        switch (type) {
            case 0:
                Toast.makeText(activity.appContext,
                        "Your Region is experiencing some issues with Facebook mobile messages. Loading times can be more than usual.",
                        Toast.LENGTH_LONG).show();
                activity.webView.loadUrl(url);
                break;
            default:
                // A null or empty url leaves the subtitle untouched, so any earlier subtitle text
                // and visibility stay as they were.
                if (url != null && !url.isEmpty()) {
                    activity.subtitleView.setText(url);
                    activity.subtitleView.setVisibility(View.VISIBLE);
                }
        }
    }
}
