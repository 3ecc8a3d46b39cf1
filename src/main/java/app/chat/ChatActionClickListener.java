/*
 * Handles a ChatActivity click in one of two ways, chosen by kind. Kind 0 starts a voice call. It
 * clears isVideoCall, then either requests RECORD_AUDIO with request code 12 or, if that
 * permission is already granted, calls startCallFlow. Any other kind shows the chat as a chat
 * head. On API 23 and up without overlay permission, it first shows a dialog that leads to the
 * overlay settings screen.
 */
package app.chat;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.dialog.AlertDialogHelper;

import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.R;

import permissions.PermissionRequester;

public final class ChatActionClickListener implements View.OnClickListener {
    public final ChatActivity chatActivity;
    /**
     * 0 selects the call path; any other value selects the chat-head path.
     */
    public final int kind;

    public ChatActionClickListener(ChatActivity chatActivity, int i) {
        this.kind = i;
        this.chatActivity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            ChatActivity chatActivity = this.chatActivity;
            // Settings.canDrawOverlays exists only from API 23. Below that no overlay check is
            // made, and the chat head loads directly when its inputs are present.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(chatActivity)) {
                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper(chatActivity);
                    alertDialogHelper.createDialog();
                    alertDialogHelper.setIcon("gmi_layers");
                    alertDialogHelper.messageView.setText("Phoenix requires overlay permission to enable this feature.");
                    // The ChatActivity overload of DialogActionListener sets kind 0. Its click
                    // opens this package's overlay permission screen with request code 1254.
                    alertDialogHelper.setPositiveButton(chatActivity.getString(R.string.setting), new DialogActionListener(chatActivity));
                    alertDialogHelper.setNeutralButton(chatActivity.getString(R.string.not_now), new DismissDialogListener(alertDialogHelper, 1));
                    alertDialogHelper.dialog.setCanceledOnTouchOutside(false);
                    // The dialog is shown only if the activity is not finishing and the helper
                    // still holds a dialog.
                    if (!(chatActivity.isFinishing() || alertDialogHelper.isDialogNull())) {
                        alertDialogHelper.showDialog();
                    }
                } else if (!(chatActivity.webView.getUrl() == null || chatActivity.imageUrl == null)) {
                    // Reached only when the page URL and imageUrl are both non-null. arti_chat is
                    // saved as true before loadChatHead runs.
                    chatActivity.prefs.edit().putBoolean("arti_chat", true).apply();
                    chatActivity.loadChatHead(chatActivity.imageUrl);
                }
            } else if (!(chatActivity.webView.getUrl() == null || chatActivity.imageUrl == null)) {
                chatActivity.prefs.edit().putBoolean("arti_chat", true).apply();
                chatActivity.loadChatHead(chatActivity.imageUrl);
            }
            return;
        }
        ChatActivity chatActivity2 = this.chatActivity;
        // Cleared before either branch, so the flag is false whether the call starts now or the
        // permission is requested first.
        chatActivity2.isVideoCall = false;
        if (!chatActivity2.hasPermissions("android.permission.RECORD_AUDIO")) {
            // On this path only the permission request is made, and startCallFlow is not called.
            PermissionRequester.requestPermissions(chatActivity2, new String[]{"android.permission.RECORD_AUDIO"}, 12);
        } else {
            chatActivity2.startCallFlow();
        }
    }
}
