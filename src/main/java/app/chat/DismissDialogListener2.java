package app.chat;

import android.content.DialogInterface;

import com.norrivio.phoenix.Activities.MainActivity;

/**
 * Only dismisses the dialog; the activity passed in is not kept.
 */
public class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public DismissDialogListener2(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
