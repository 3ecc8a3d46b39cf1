/*
 * Button handler that closes an AlertDialogHelper's dialog. Every kind, including values outside 0
 * to 6, ends by dismissing the same helper.dialog, and neither the button index i nor the kind
 * changes that result.
 */
package app.chat;

import android.content.DialogInterface;
import android.net.Uri;

import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.Activities.StreamVideo;

import app.about.AboutFragment;
import app.about.NotificationSettingsFragment;
import app.browser.HomeFragment;
import app.dialog.AlertDialogHelper;
import app.dialog.FacebookWebController;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AlertDialogHelper dialog;

    /**
     * The switch has only a default branch, so every kind stores the helper the same way.
     */
    public DialogDismissListener(AlertDialogHelper alertDialogHelper, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.dialog = alertDialogHelper;
                return;
        }
    }

    /**
     * helper.dialog must already be built, as createDialog does in LogoutClickListener, or the
     * dismiss throws NullPointerException; the static fields each case reads do not change what
     * happens.
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                AlertDialogHelper helper = this.dialog;
                Uri[] uris = ChatActivity.pendingUploadUris;
                helper.dialog.dismiss();
                return;
            }
            case 1: {
                AlertDialogHelper helper = this.dialog;
                int zero = StreamVideo.zero;
                helper.dialog.dismiss();
                return;
            }
            case 2: {
                AlertDialogHelper helper = this.dialog;
                int zero = StreamVideo.zero;
                helper.dialog.dismiss();
                return;
            }
            case 3: {
                AlertDialogHelper helper = this.dialog;
                boolean fullscreen = HomeFragment.fullscreenActive;
                helper.dialog.dismiss();
                return;
            }
            case 4: {
                AlertDialogHelper helper = this.dialog;
                int noArg = AboutFragment.NO_ARG;
                helper.dialog.dismiss();
                return;
            }
            case 5: {
                AlertDialogHelper helper = this.dialog;
                int flagNone = NotificationSettingsFragment.FLAG_NONE;
                helper.dialog.dismiss();
                return;
            }
            case 6: {
                AlertDialogHelper helper = this.dialog;
                Boolean backEnabled = FacebookWebController.backEnabled;
                helper.dialog.dismiss();
                return;
            }
            default:
                this.dialog.dialog.dismiss();
                return;
        }
    }
}
