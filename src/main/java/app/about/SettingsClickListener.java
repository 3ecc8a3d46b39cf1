/*
 * Routes clicks on settings views to one action on the fragment, chosen by kind: 0 shows the lock
 * dialog, 1 to 3 dismiss it, 4 and 5 dismiss the theme dialog, 6 opens the second spinner and any
 * other value opens the lock-time spinner.
 */
package app.about;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsFragment owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                this.owner.lockDialog.show();
                return;
            case 1:
                this.owner.lockDialog.dismiss();
                return;
            case 2:
                this.owner.lockDialog.dismiss();
                return;
            case 3:
                this.owner.lockDialog.dismiss();
                return;
            case 4:
                this.owner.themeDialog.dismiss();
                return;
            case 5:
                this.owner.themeDialog.dismiss();
                return;
            case 6:
                // performClick on a spinner opens its choices as if the spinner itself had been
                // tapped, so a whole row can act as the spinner.
                this.owner.secondSpinner.performClick();
                return;
            default:
                this.owner.lockTimeSpinner.performClick();
                return;
        }
    }

    public SettingsClickListener(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        switch (i) {
            default:
                this.owner = settingsFragment;
                return;
        }
    }
}
