/*
 * Forwards a click to the controller's image button for kind 0 and for any kind other than 1, and
 * to the edit button for kind 1.
 */
package app.dialog;

import android.view.View;

public final class FabClickForwarder implements View.OnClickListener {
    public final FacebookWebController owner;
    public final int kind;

    public FabClickForwarder(FacebookWebController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.owner.imageButton.performClick();
                return;
            case 1:
                this.owner.editButton.performClick();
                return;
            // Kind 2 lands here.
            default:
                this.owner.imageButton.performClick();
        }
    }
}
