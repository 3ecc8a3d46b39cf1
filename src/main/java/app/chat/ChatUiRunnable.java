/*
 * Runs one of four ChatActivity UI actions, chosen by kind. Kind 0 reports that a file could not
 * be created and closes the activity. Kind 1 loads the shortcut icon from imageUrl and marks the
 * title as set. Kinds 2 and 3 work as a pair. Kind 2 fades the offline text in and shows the
 * offline layout, then posts kind 3 through mainHandler, which fades the text out.
 */
package app.chat;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.R;

public final class ChatUiRunnable implements Runnable {
    public final int kind;
    public final ChatActivity chatActivity;

    public ChatUiRunnable(ChatActivity chatActivity, int i) {
        this.kind = i;
        this.chatActivity = chatActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Activity activity = this.chatActivity;
                Toast.makeText(activity, R.string.unable_create_file, Toast.LENGTH_SHORT).show();
                // overridePendingTransition is called right after finish, so the scale-down
                // animation replaces the default exit transition.
                activity.finish();
                activity.overridePendingTransition(R.anim.no_anim, R.anim.scale_down);
                return;
            case 1:
                ChatActivity chatActivity = this.chatActivity;
                String str = chatActivity.imageUrl;
                chatActivity.loadShortcutIcon(str);
                chatActivity.titleSet = true;
                return;
            case 2:
                ChatActivity chatActivity2 = this.chatActivity;
                // The 500 ms fade-in starts on every kind-2 run, even when the layout is already
                // visible.
                chatActivity2.offlineText.animate().alpha(1.0f).setDuration(500).start();
                // The layout is shown, and its hide scheduled 10000 ms (10 s) later, only when its
                // visibility is GONE. Repeated posts therefore schedule only one hide while it stays
                // shown.
                if (chatActivity2.offlineLayout.getVisibility() == View.GONE) {
                    chatActivity2.offlineLayout.setVisibility(View.VISIBLE);
                    chatActivity2.mainHandler.postDelayed(new ChatUiRunnable(chatActivity2, 3), 10000);
                    return;
                }
                return;
            default:
                ChatActivity chatActivity3 = this.chatActivity;
                // The text fades out over 200 ms, and its end hands off to ChatViewTask kind 3. A
                // ViewPropertyAnimator starts on its own, so no start() call is needed.
                chatActivity3.offlineText.animate().alpha(0.0f).setDuration(200).withEndAction(new ChatViewTask(chatActivity3, 3));
                return;
        }
    }
}
