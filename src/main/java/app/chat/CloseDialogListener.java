/*
 * Dialog button listener that only dismisses its dialog; the MainActivity passed to the
 * constructor is not kept.
 */
package app.chat;

import android.content.DialogInterface;

import com.norrivio.phoenix.Activities.MainActivity;

public class CloseDialogListener implements DialogInterface.OnClickListener {
    public CloseDialogListener(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
