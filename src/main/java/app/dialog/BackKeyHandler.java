/*
 * Routes key events for two owners through one listener: kinds 0 and 1 hold a
 * FacebookWebController and turn a back press into a click on its menu button while the static
 * backEnabled flag is true, and any other kind holds a MessengerFragment and uses back to scroll
 * its thread list to the top. Returning true consumes the key.
 */
package app.dialog;

import android.view.KeyEvent;
import android.view.View;

import app.gallery.MessengerFragment;

public final class BackKeyHandler implements View.OnKeyListener {
    public final int kind;
    public final Object target;

    /**
     * The caller picks the kind; setupListeners in FacebookWebController passes 0.
     */
    public BackKeyHandler(FacebookWebController facebookWebController, int i) {
        this.kind = i;
        this.target = facebookWebController;
    }

    /**
     * This constructor fixes kind 2, so the fragment always reaches the default branch.
     */
    public BackKeyHandler(MessengerFragment messengerFragment) {
        this.kind = 2;
        this.target = messengerFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean z = true;
        switch (this.kind) {
            case 0:
                FacebookWebController facebookWebController = (FacebookWebController) this.target;
                // Returning false leaves the key to other handlers.
                // backEnabled is a boxed Boolean, so null would throw here.
                if (keyCode != KeyEvent.KEYCODE_BACK || !FacebookWebController.backEnabled.booleanValue()) {
                    z = false;
                } else {
                    facebookWebController.menuButton.performClick();
                }
                return z;
            // Kind 1 behaves exactly like kind 0.
            case 1:
                FacebookWebController facebookWebController2 = (FacebookWebController) this.target;
                if (keyCode != KeyEvent.KEYCODE_BACK || !FacebookWebController.backEnabled.booleanValue()) {
                    z = false;
                } else {
                    facebookWebController2.menuButton.performClick();
                }
                return z;
            default:
                MessengerFragment messengerFragment = (MessengerFragment) this.target;
                // Back is consumed only while the list is scrolled past row 0.
                if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK || messengerFragment.layoutManager.findFirstVisibleItemPosition() == 0) {
                    z = false;
                } else {
                    // With the first visible row at 5, back scrolls to row 0 and returns true; the
                    // next back sees row 0 and returns false.
                    messengerFragment.threadList.scrollToPosition(0);
                }
                return z;
        }
    }
}
