/*
 * Forwards a click to one of the controller's floating buttons chosen by kind: 0 the menu button,
 * 1 the settings button, 2 the edit button.
 */
package app.dialog;

import android.view.View;

public final class ButtonClickForwarder implements View.OnClickListener {
    public final FacebookWebController owner;
    public final int kind;

    public ButtonClickForwarder(FacebookWebController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.owner.menuButton.performClick();
                return;
            case 1:
                this.owner.settingsButton.performClick();
                return;
            case 2:
                this.owner.editButton.performClick();
                return;
            // Any other kind clicks the settings button, the same as kind 1.
            default:
                this.owner.settingsButton.performClick();
        }
    }
}
