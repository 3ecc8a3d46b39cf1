/*
 * Applies one of two themes when its radio button is checked. It stores the theme name under the
 * theme key, shows it in the fragment's label and sets Phoenix.themeColor, using a second color
 * when darkTheme is true. Mode 0 picks the app_name theme and any other mode the second theme. The
 * theme dialog is dismissed on every change, checked or not.
 */
package app.about;

import android.widget.CompoundButton;

import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;

public final class ThemeCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsFragment owner;

    public final boolean darkTheme;

    public final int mode;

    public ThemeCheckListener(SettingsFragment owner, boolean darkTheme, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.darkTheme = darkTheme;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (mode) {
            case 0: {
                SettingsFragment fragment = this.owner;
                if (isChecked) {
                    fragment.prefs.edit().putString(fragment.getString(R.string.theme), fragment.getString(R.string.app_name)).apply();
                    fragment.themeLabel.setText(fragment.getString(R.string.app_name));
                    // The light color is written first and then replaced when darkTheme is set, so
                    // the flag alone decides which color remains.
                    Phoenix.themeColor = "#142024";
                    if (this.darkTheme) {
                        Phoenix.themeColor = "#FFFFFF";
                    }
                }
                fragment.themeDialog.dismiss();
                return;

            }
            default: {
                SettingsFragment fragment = this.owner;
                if (isChecked) {
                    fragment.prefs.edit().putString(fragment.getString(R.string.theme), fragment.getString(R.string.facebook_ios)).apply();
                    fragment.themeLabel.setText(fragment.getString(R.string.facebook_ios));
                    Phoenix.themeColor = "#468cab";
                    if (this.darkTheme) {
                        Phoenix.themeColor = "#5FC9F8";
                    }
                }
                this.owner.themeDialog.dismiss();
            }
        }
    }
}
