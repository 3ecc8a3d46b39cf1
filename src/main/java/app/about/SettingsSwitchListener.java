/*
 * Routes check changes from the settings switches and radio buttons to preferences, with the mode
 * given at construction picking the action. Modes 0 to 3, 9 and the default mirror a switch into
 * preferences. Modes 4 and 5 choose a theme and 6 and 7 a layout, each closing the fragment's
 * dialog afterwards. Mode 8 drives the app lock: it holds the switch at the lock's current state
 * and opens CustomPinActivity through one of the fragment's two launchers, whose callbacks settle
 * the final state.
 */
package app.about;

import android.content.Intent;
import android.widget.CompoundButton;

import com.norrivio.phoenix.Activities.CustomPinActivity;
import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Settings.BaseActivity;

import applock.AppLockManager;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Mode 10 or above, and any negative mode, falls to the default branch that stores swipingOn.
     */
    public final int mode;

    public final SettingsFragment owner;

    public SettingsSwitchListener(SettingsFragment owner, int mode) {
        this.mode = mode;
        switch (mode) {
            default:
                this.owner = owner;
                return;
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0 : {
                SettingsFragment fragment = this.owner;
                if (isChecked) {
                    // The keys for modes 0, 1 and 3 come from string resources, so the stored key
                    // names are those resources' texts.
                    fragment.prefs.edit().putBoolean(fragment.getString(R.string.dwnldEnabled), true).apply();
                } else {
                    fragment.prefs.edit().putBoolean(fragment.getString(R.string.dwnldEnabled), false).apply();
                }
                return;
            }
            case 1 : {
                SettingsFragment fragment = this.owner;
                if (isChecked) {
                    fragment.prefs.edit().putBoolean(fragment.getString(R.string.tabsEnabled), true).apply();
                    return;
                } else {
                    fragment.prefs.edit().putBoolean(fragment.getString(R.string.tabsEnabled), false).apply();
                    return;
                }
            }
            case 2 : {
                SettingsFragment fragment = this.owner;
                if (isChecked) {
                    fragment.prefs.edit().putBoolean("rtsc", true).apply();
                } else {
                    fragment.prefs.edit().putBoolean("rtsc", false).apply();
                }
                return;
            }
            case 3 : {
                SettingsFragment fragment = this.owner;
                if (isChecked) {
                    fragment.prefs.edit().putBoolean(fragment.getString(R.string.lockToolbar), true).apply();
                } else {
                    fragment.prefs.edit().putBoolean(fragment.getString(R.string.lockToolbar), false).apply();
                }
                return;
            }
            case 4 : {
                SettingsFragment fragment = this.owner;
                if (isChecked) {
                    // The theme string and label change only on a check. dismiss runs on every
                    // change, so a radio losing its check also closes the dialog.
                    fragment.prefs.edit().putString(fragment.getString(R.string.theme), fragment.getString(R.string.instagram)).apply();
                    fragment.themeLabel.setText(fragment.getString(R.string.instagram));
                    Phoenix.themeColor = "#3f729b";

                }
                fragment.themeDialog.dismiss();
                return;
            }
            case 5: {
                SettingsFragment fragment = this.owner;
                if (isChecked) {
                    fragment.prefs.edit().putString(fragment.getString(R.string.theme), fragment.getString(R.string.facebook_android)).apply();
                    fragment.themeLabel.setText(fragment.getString(R.string.facebook_android));
                    Phoenix.themeColor = "#5482eb";

                }
                fragment.themeDialog.dismiss();
                return;
            }
            case 6: {
                SettingsFragment fragment = this.owner;
                if (isChecked) {
                    // Picking a layout while no theme is saved also stores a theme of the same
                    // name and checks the matching theme radio, which can fire that radio's own
                    // listener.
                    if (fragment.prefs.getString(fragment.getString(R.string.theme), "").isEmpty()) {
                        fragment.prefs.edit().putString(fragment.getString(R.string.theme), fragment.getString(R.string.instagram)).apply();
                        fragment.themeLabel.setText(fragment.getString(R.string.instagram));
                        fragment.bottomBarRadioAlt.setChecked(true);
                    }
                    fragment.prefs.edit().putString(fragment.getString(R.string.layout), fragment.getString(R.string.instagram)).apply();
                    fragment.prefs.edit().putBoolean("isBottomBar", true).apply();
                    fragment.bottomBarLabel.setText(fragment.getString(R.string.instagram));
                }
                fragment.lockDialog.dismiss();
                return;
            }
            case 7: {
                SettingsFragment fragment = this.owner;
                if (isChecked) {
                    if (fragment.prefs.getString(fragment.getString(R.string.theme), "").isEmpty()) {
                        fragment.prefs.edit().putString(fragment.getString(R.string.theme), fragment.getString(R.string.facebook_ios)).apply();
                        fragment.themeLabel.setText(fragment.getString(R.string.facebook_ios));
                        fragment.bottomBarRadio.setChecked(true);
                    }
                    fragment.prefs.edit().putString(fragment.getString(R.string.layout), fragment.getString(R.string.facebook_ios)).apply();
                    fragment.prefs.edit().putBoolean("isBottomBar", true).apply();
                    fragment.bottomBarLabel.setText(fragment.getString(R.string.facebook_ios));
                }
                fragment.lockDialog.dismiss();
                return;
            }

            case 8: {
                SettingsFragment fragment = this.owner;

                // getInstance() must return an instance here, or the first isAppLockEnabled call
                // throws NullPointerException.
                AppLockManager appLockManager = AppLockManager.getInstance();

                // The switch only reflects the lock state once the PIN screen reports back
                if (isChecked && ! appLockManager.isAppLockEnabled()) {
                    // Resetting the switch re-enters this method with the opposite value. The lock
                    // state has not changed yet, so none of the four checks match in that nested
                    // call.
                    buttonView.setChecked(false);
                }

                if (! isChecked && appLockManager.isAppLockEnabled()) {
                    buttonView.setChecked(true);
                }

                if (isChecked && ! appLockManager.isAppLockEnabled()) {
                    // The original isChecked still drives the code below, so the enable request
                    // goes on after the reset. invTime defaults to "1000" and travels under the
                    // extra key "10000", and a non-numeric value throws NumberFormatException.
                    int minutes = Integer.parseInt(fragment.prefs.getString("invTime", "1000"));
                    // The lock is enabled before the PIN screen opens, with the background-only
                    // timeout off. lockResultLauncher's callback then either keeps the lock or
                    // disables the session and clears appLock.
                    appLockManager.enableAppLock(fragment.getContext(), CustomPinActivity.class);
                    AppLockManager.appLock.setOnlyBackgroundTimeout(false);
                    Intent i = new Intent(fragment.getContext(), CustomPinActivity.class);
                    i.putExtra("type", 0);
                    i.putExtra(String.valueOf(10000), minutes);
                    fragment.lockResultLauncher.launch(i, null);
                }

                if (! isChecked && appLockManager.isAppLockEnabled()) {
                    // The session ignores BaseActivity and CustomPinActivity while the PIN screen
                    // is open for turning the lock off. SettingsFragment.onResume removes
                    // BaseActivity from that list again.
                    AppLockManager.appLock.addIgnoredActivity(BaseActivity.class);
                    AppLockManager.appLock.addIgnoredActivity(CustomPinActivity.class);
                    AppLockManager.appLock.setOnlyBackgroundTimeout(true);
                    Intent i = new Intent(fragment.getContext(), CustomPinActivity.class);
                    // Type 1 here and type 0 above select the PIN screen's mode. This result goes
                    // to unlockResultLauncher rather than lockResultLauncher.
                    i.putExtra("type", 1);
                    fragment.unlockResultLauncher.launch(i, null);

                }

                return;
            }

            case 9: {
                SettingsFragment fragment = this.owner;

                if (isChecked) {
                    // The setting is stored twice, as a boolean and as a "Yes" or "No" string
                    // under a second key, and both are written on every change.
                    fragment.prefs.edit().putBoolean("pref_doNotDownloadImages", true).apply();
                    fragment.prefs.edit().putString("doNotDownloadImages", "Yes").apply();
                } else {
                    fragment.prefs.edit().putBoolean("pref_doNotDownloadImages", false).apply();
                    fragment.prefs.edit().putString("doNotDownloadImages", "No").apply();
                }

                return;
            }
            default: {
                SettingsFragment fragment = this.owner;
                if (isChecked) {
                    fragment.prefs.edit().putBoolean("swipingOn", true).apply();
                } else {
                    fragment.prefs.edit().putBoolean("swipingOn", false).apply();
                }
                return;
            }
        }
    }
}
