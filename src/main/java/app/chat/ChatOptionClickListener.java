/*
 * Opens ChatActivity's file picker in a mode chosen by kind, then dismisses the option dialog the
 * click came from. Kind 0 opens picker 1, kind 1 opens picker 2, kind 2 opens picker 3, and any
 * other kind opens picker 4.
 */
package app.chat;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norrivio.phoenix.Activities.ChatActivity;

public final class ChatOptionClickListener implements View.OnClickListener {
    public final int kind;
    public final ChatActivity chatActivity;
    public final AlertDialog dialog;

    public ChatOptionClickListener(ChatActivity chatActivity, AlertDialog dialog, int i) {
        this.kind = i;
        this.chatActivity = chatActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ChatActivity chatActivity;
        AlertDialog dialog;
        switch (this.kind) {
            case 0:
                chatActivity = this.chatActivity;
                dialog = this.dialog;
                // Only this option sets singleFileMode. The others leave it as it was, so a true
                // value set here stays true until other code changes it.
                chatActivity.singleFileMode = true;
                chatActivity.openFilePicker(1);
                // In every case the picker is opened before the dialog is dismissed.
                dialog.dismiss();
                return;
            case 1:
                chatActivity = this.chatActivity;
                dialog = this.dialog;
                chatActivity.openFilePicker(2);
                dialog.dismiss();
                return;
            case 2:
                chatActivity = this.chatActivity;
                dialog = this.dialog;
                chatActivity.openFilePicker(3);
                dialog.dismiss();
                return;
            // Catches every kind other than 0 to 2. For example, 3 and -1 both open picker 4.
            default:
                chatActivity = this.chatActivity;
                dialog = this.dialog;
                chatActivity.openFilePicker(4);
                dialog.dismiss();
                return;
        }
    }
}
