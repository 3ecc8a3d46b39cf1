package app.bookmarks;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    /**
     * It holds no state, so one shared instance serves every dialog's cancel button.
     */
    public static final CancelClickListener instance = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
