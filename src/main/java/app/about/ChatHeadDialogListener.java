/*
 * Handles button presses on the chat-head dialogs of NotificationSettingsFragment, and the mode
 * fixed at construction picks one of five behaviours. Every branch dismisses the helper's dialog.
 * Modes 0 and 1 record that the chat-head introduction was seen, and mode 2 unchecks the chat-head
 * switch. Mode 3 and any other value store the warnChatHead flag.
 */
package app.about;

import android.content.DialogInterface;

import app.dialog.AlertDialogHelper;

public final class ChatHeadDialogListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick, and values other than 0 to 3 fall to the default branch.
     */
    public final int mode;

    public final NotificationSettingsFragment owner;

    public final AlertDialogHelper helper;

    public ChatHeadDialogListener(NotificationSettingsFragment owner, AlertDialogHelper helper, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (this.mode) {

            case 0: {

                NotificationSettingsFragment fragment = this.owner;
                AlertDialogHelper dialogHelper = this.helper;

                fragment.prefs.edit().putBoolean("chatHeadIntroduced", true).apply();
                dialogHelper.dialog.dismiss();

                // The master and message switches are turned on before the chat-head switch, so
                // all three are on after accepting.
                if (!fragment.masterSwitch.isChecked()) {
                    fragment.masterSwitch.setChecked(true);
                }

                if (!fragment.messagesNotifSwitch.isChecked()) {
                    fragment.messagesNotifSwitch.setChecked(true);
                }

                fragment.chatHeadsSwitch.setChecked(true);

                return;
            }

            case 1: {
                NotificationSettingsFragment fragment = this.owner;
                AlertDialogHelper dialogHelper = this.helper;

                fragment.prefs.edit().putBoolean("chatHeadIntroduced", true).apply();
                dialogHelper.dialog.dismiss();
                return;
            }

            case 2: {

                // Unlike modes 0 and 1, this path writes no chatHeadIntroduced flag and only
                // unchecks the chat-head switch.
                this.helper.dialog.dismiss();
                this.owner.chatHeadsSwitch.setChecked(false);
                return;
            }

            case 3: {

                this.helper.dialog.dismiss();
                this.owner.prefs.edit().putBoolean("warnChatHead", true).apply();
                return;
            }

            default: {

                NotificationSettingsFragment fragment = this.owner;
                AlertDialogHelper dialogHelper = this.helper;

                dialogHelper.dialog.dismiss();
                fragment.prefs.edit().putBoolean("warnChatHead", true).apply();
            }
        }

    }
}
