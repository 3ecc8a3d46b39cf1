/*
 * Saves settings chosen through checkable widgets on the settings fragment to its
 * SharedPreferences, with kind selecting the preference. Kinds 0 to 3 and the default store a
 * boolean flag, and kind 2 then has the application refresh its theme color. Kind 4 saves a theme,
 * and kinds 5 to 7 save a layout plus whether it uses a bottom bar, fill in a theme when none is
 * saved, and update the matching labels. Each write uses apply(), which updates the in-memory
 * values at once and writes to disk in the background.
 */
package app.about;

import android.widget.CompoundButton;

import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SettingsFragment owner;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButtonIsChecked, boolean isChecked) {
        // For every boolean kind both branches write isChecked itself, so after the call the
        // stored flag always equals the widget's state.
        switch (kind) {
            case 0: {
                SettingsFragment settingsFragment = this.owner;
                if (isChecked) {
                    settingsFragment.prefs.edit().putBoolean("G_I_F", true).apply();
                } else {
                    settingsFragment.prefs.edit().putBoolean("G_I_F", false).apply();
                }
                return;
            }
            case 1: {
                SettingsFragment settingsFragment = this.owner;
                if (isChecked) {
                    settingsFragment.prefs.edit().putBoolean("loadAllTabs", true).apply();
                } else {
                    settingsFragment.prefs.edit().putBoolean("loadAllTabs", false).apply();
                }
                return;
            }
            case 2: {
                SettingsFragment settingsFragment = this.owner;
                if (isChecked) {
                    settingsFragment.prefs.edit().putBoolean(settingsFragment.getString(R.string.dark_enabled), true).apply();
                } else {
                    settingsFragment.prefs.edit().putBoolean(settingsFragment.getString(R.string.dark_enabled), false).apply();
                }
                ((Phoenix) settingsFragment.getActivity().getApplicationContext()).updateThemeColor();
                return;
            }
            case 3: {
                SettingsFragment settingsFragment = this.owner;
                if (isChecked) {
                    settingsFragment.prefs.edit().putBoolean("hideStories", true).apply();
                } else {
                    settingsFragment.prefs.edit().putBoolean("hideStories", false).apply();
                }
                return;
            }
            case 4: {
                SettingsFragment settingsFragment = this.owner;
                if (isChecked) {
                    // Only a check saves the theme; an uncheck just closes the theme dialog.
                    settingsFragment.prefs.edit().putString(settingsFragment.getString(R.string.theme), settingsFragment.getString(R.string.google_plus)).apply();
                    settingsFragment.themeLabel.setText(settingsFragment.getString(R.string.google_plus));
                    settingsFragment.themeDialog.dismiss();
                    // Also updates the static color string on the application class to the hex
                    // value paired with this theme.
                    Phoenix.themeColor = "#C53929";
                }
                settingsFragment.themeDialog.dismiss();
                return;
            }
            case 5: {
                SettingsFragment settingsFragment = this.owner;
                if (isChecked) {
                    // When no theme is saved yet, choosing a layout also saves a matching theme
                    // and checks its radio, so the theme dialog shows that choice.
                    if (settingsFragment.prefs.getString(settingsFragment.getString(R.string.theme), "").isEmpty()) {
                        settingsFragment.prefs.edit().putString(settingsFragment.getString(R.string.theme), settingsFragment.getString(R.string.app_name)).apply();
                        settingsFragment.themeLabel.setText(settingsFragment.getString(R.string.app_name));
                        settingsFragment.themeRadio5.setChecked(true);
                    }
                    // The layout key holds the chosen layout's display string, the same value
                    // DismissListener compares when it restores the radio selection.
                    settingsFragment.prefs.edit().putString(settingsFragment.getString(R.string.layout), settingsFragment.getString(R.string.phoenix_default)).apply();
                    settingsFragment.prefs.edit().putBoolean("isBottomBar", false).apply();
                    settingsFragment.bottomBarLabel.setText(settingsFragment.getString(R.string.phoenix_default));
                }
                // The lock dialog closes on both check and uncheck, so any change to this widget
                // ends the choice.
                settingsFragment.lockDialog.dismiss();
                return;
            }
            case 6: {
                SettingsFragment settingsFragment = this.owner;
                if (isChecked) {
                    if (settingsFragment.prefs.getString(settingsFragment.getString(R.string.theme), "").isEmpty()) {
                        settingsFragment.prefs.edit().putString(settingsFragment.getString(R.string.theme), settingsFragment.getString(R.string.facebook_android)).apply();
                        settingsFragment.themeLabel.setText(settingsFragment.getString(R.string.facebook_android));
                        settingsFragment.themeRadio6.setChecked(true);
                    }
                    settingsFragment.prefs.edit().putString(settingsFragment.getString(R.string.layout), settingsFragment.getString(R.string.facebook_android)).apply();
                    settingsFragment.prefs.edit().putBoolean("isBottomBar", false).apply();
                    settingsFragment.bottomBarLabel.setText(settingsFragment.getString(R.string.facebook_android));
                }
                settingsFragment.lockDialog.dismiss();
                return;
            }
            case 7: {
                SettingsFragment settingsFragment = this.owner;
                if (isChecked) {
                    if (settingsFragment.prefs.getString(settingsFragment.getString(R.string.theme), "").isEmpty()) {
                        // For example, on a fresh install choosing this layout stores the same
                        // name under both the theme key and the layout key, and both labels show
                        // it.
                        settingsFragment.prefs.edit().putString(settingsFragment.getString(R.string.theme), settingsFragment.getString(R.string.google_plus)).apply();
                        settingsFragment.themeLabel.setText(settingsFragment.getString(R.string.google_plus));
                        settingsFragment.themeRadio7.setChecked(true);
                    }
                    settingsFragment.prefs.edit().putString(settingsFragment.getString(R.string.layout), settingsFragment.getString(R.string.google_plus)).apply();
                    // The layouts with a bottom bar set isBottomBar; cases 5 and 6 clear it.
                    settingsFragment.prefs.edit().putBoolean("isBottomBar", true).apply();
                    settingsFragment.bottomBarLabel.setText(settingsFragment.getString(R.string.google_plus));
                }
                settingsFragment.lockDialog.dismiss();
                return;
            }
            default: {
                SettingsFragment settingsFragment = this.owner;
                if (isChecked) {
                    // This key comes from a string resource, while kinds 0, 1 and 3 use literal
                    // keys, so readers of each flag must use the same form.
                    settingsFragment.prefs.edit().putBoolean(settingsFragment.getString(R.string.copyText), true).apply();
                } else {
                    settingsFragment.prefs.edit().putBoolean(settingsFragment.getString(R.string.copyText), false).apply();
                }
                return;
            }
        }
    }

    /**
     * kind is stored without range checks; any value outside 0 to 7 behaves as the copy-text
     * toggle.
     */
    public SettingsCheckedListener(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        switch (i) {
            default:
                this.owner = settingsFragment;
                return;
        }
    }
}
