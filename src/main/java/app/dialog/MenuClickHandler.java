/*
 * Click handler for the three secondary floating buttons, set up by setupListeners. Kind 0 (edit)
 * opens the plain web dialog, kind 1 (image) opens the alternate one, and any other kind
 * (settings) opens BaseActivity. Each dialog gets the dismiss handler that clears its own mode's
 * page-loaded flag.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Settings.BaseActivity;

public final class MenuClickHandler implements View.OnClickListener {
    public final FacebookWebController owner;
    public final MainActivity activity;
    public final int kind;

    public MenuClickHandler(FacebookWebController owner, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FacebookWebController facebookWebController = this.owner;
                MainActivity mainActivity = this.activity;
                facebookWebController.openDialog(false, mainActivity);
                // openDialog must run first because it replaces the controller's dialog; a
                // listener set before that would attach to the old dialog.
                facebookWebController.dialog.setOnDismissListener(new DialogDismissHandler(facebookWebController, 1));
                facebookWebController.dialog.show();
                return;
            case 1:
                FacebookWebController facebookWebController2 = this.owner;
                MainActivity mainActivity2 = this.activity;
                facebookWebController2.openDialog(true, mainActivity2);
                facebookWebController2.dialog.setOnDismissListener(new DialogDismissHandler(facebookWebController2, 0));
                // Unlike kind 0, the alternate dialog is shown only while the activity is not
                // finishing.
                if (!facebookWebController2.activity.isFinishing()) {
                    facebookWebController2.dialog.show();
                    return;
                }
                return;
            default:
                FacebookWebController facebookWebController3 = this.owner;
                Activity activity = this.activity;
                facebookWebController3.context.startActivity(new Intent(facebookWebController3.context, BaseActivity.class));
                activity.overridePendingTransition(R.anim.bottom_sheet_slide_in, R.anim.bottom_sheet_slide_out);
                // After 200 ms, DelayedActionTask kind 2 clicks the menu button, once the slide
                // transition has started.
                facebookWebController3.menuButton.postDelayed(new DelayedActionTask(facebookWebController3, 2), 200L);
        }
    }
}
