/*
 * Runs UI-thread actions on a FacebookWebController, picked by kind: 0 dismisses the dialog if it
 * is showing, 1 shows the file-choosing-cancelled toast, 2 clicks the menu button, 3 collapses the
 * items card and re-enables the menu button, and any other kind collapses the image card. Callers
 * hand it to runOnUiThread or postDelayed.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.norrivio.phoenix.R;

public final class DelayedActionTask implements Runnable {
    public final FacebookWebController owner;
    public final int kind;

    public DelayedActionTask(FacebookWebController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FacebookWebController facebookWebController = this.owner;
                Dialog dialog = facebookWebController.dialog;
                // The null check covers a controller whose openDialog has not run yet.
                if (dialog != null && dialog.isShowing()) {
                    facebookWebController.dialog.dismiss();
                    return;
                }
                return;
            case 1:
                Toast.makeText(this.owner.context, R.string.file_choosing_cancelled, Toast.LENGTH_SHORT).show();
                return;
            case 2:
                this.owner.menuButton.performClick();
                return;
            case 3:
                FacebookWebController facebookWebController2 = this.owner;
                facebookWebController2.itemsCard.setVisibility(View.GONE);
                facebookWebController2.itemsCard.setClickable(false);
                // Kind 3 restores the menu button's clickability along with the collapse; the
                // image-card branch leaves every button's clickability as it is.
                facebookWebController2.menuButton.setClickable(true);
                facebookWebController2.itemsLayout.setVisibility(View.GONE);
                return;
            default:
                FacebookWebController facebookWebController3 = this.owner;
                facebookWebController3.imageCard.setVisibility(View.GONE);
                facebookWebController3.imageCard.setClickable(false);
                facebookWebController3.imageLayout.setVisibility(View.GONE);
        }
    }
}
