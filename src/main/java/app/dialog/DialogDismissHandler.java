/*
 * Dismiss listener for two kinds of dialog. For a FacebookWebController (kinds 0 and 1) it clears
 * the page-loaded flag of the mode that was open and destroys the dialog's WebView, so the next
 * openDialog inflates a fresh WebView and reveals it again on its first finished page. For a
 * SettingsFragment (kind 2) it re-checks the radio button that matches the stored theme
 * preference.
 */
package app.dialog;

import android.content.DialogInterface;

import app.about.SettingsFragment;

import com.norrivio.phoenix.R;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogDismissHandler(SettingsFragment settingsFragment) {
        this.kind = 2;
        this.target = settingsFragment;
    }

    public DialogDismissHandler(FacebookWebController facebookWebController, int i) {
        this.kind = i;
        this.target = facebookWebController;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                FacebookWebController facebookWebController = (FacebookWebController) this.target;
                // Kind 0 pairs with the alternate dialog opened by the image button, and kind 1
                // with the plain dialog.
                facebookWebController.pageLoadedAlt = false;
                facebookWebController.webView.destroy();
                return;
            case 1:
                FacebookWebController facebookWebController2 = (FacebookWebController) this.target;
                facebookWebController2.pageLoaded = false;
                facebookWebController2.webView.destroy();
                return;
            default:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                // A missing preference reads as the empty string, so no stored theme and the
                // app-name theme both check themeRadio5.
                if (settingsFragment.prefs.getString(settingsFragment.getString(R.string.pref_theme_key), "").equals(settingsFragment.getString(R.string.app_name)) || settingsFragment.prefs.getString(settingsFragment.getString(R.string.pref_theme_key), "").isEmpty()) {
                    settingsFragment.themeRadio5.setChecked(true);
                }
                // Each test reads the preference again and compares it with a different string
                // resource; with a stored value equal to amber, only themeRadio6 is checked.
                if (settingsFragment.prefs.getString(settingsFragment.getString(R.string.pref_theme_key), "").equals(settingsFragment.getString(R.string.amoled_theme))) {
                    settingsFragment.bottomBarRadio.setChecked(true);
                }
                if (settingsFragment.prefs.getString(settingsFragment.getString(R.string.pref_theme_key), "").equals(settingsFragment.getString(R.string.amber))) {
                    settingsFragment.themeRadio6.setChecked(true);
                }
                if (settingsFragment.prefs.getString(settingsFragment.getString(R.string.pref_theme_key), "").equals(settingsFragment.getString(R.string.bluegrey))) {
                    settingsFragment.themeRadio7.setChecked(true);
                }
                if (settingsFragment.prefs.getString(settingsFragment.getString(R.string.pref_theme_key), "").equals(settingsFragment.getString(R.string.deeporange))) {
                    settingsFragment.bottomBarRadioAlt.setChecked(true);
                    return;
                }
                return;
        }
    }
}
