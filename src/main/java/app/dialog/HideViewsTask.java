/*
 * Runs a UI-thread step on a FacebookWebController. Kind 0 collapses the video card and its
 * layout. Any other kind makes all four floating buttons clickable again, undoing the
 * setClickable(false) that initMenu applies to the edit, image and settings buttons.
 */
package app.dialog;

import android.view.View;

public final class HideViewsTask implements Runnable {
    public final FacebookWebController owner;
    public final int kind;

    public HideViewsTask(FacebookWebController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FacebookWebController facebookWebController = this.owner;
                facebookWebController.videoCard.setVisibility(View.GONE);
                // Clickability is switched off along with visibility, the same way
                // DelayedActionTask collapses the items and image cards.
                facebookWebController.videoCard.setClickable(false);
                facebookWebController.videoLayout.setVisibility(View.GONE);
                return;
            default:
                FacebookWebController facebookWebController2 = this.owner;
                facebookWebController2.menuButton.setClickable(true);
                facebookWebController2.editButton.setClickable(true);
                facebookWebController2.imageButton.setClickable(true);
                facebookWebController2.settingsButton.setClickable(true);
        }
    }
}
