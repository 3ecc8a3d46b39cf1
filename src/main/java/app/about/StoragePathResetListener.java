/*
 * Long-pressing clears the custom storage location: it saves an empty storagePath and shows the
 * default-location label. Returning true marks the long press as consumed, so no ordinary click
 * follows.
 */
package app.about;

import android.view.View;

import com.norrivio.phoenix.R;

import prefs.PrefUtil;

public final class StoragePathResetListener implements View.OnLongClickListener {
    public final SettingsFragment owner;

    @Override
    public final boolean onLongClick(View view) {
        SettingsFragment settingsFragment = this.owner;
        PrefUtil.putString(settingsFragment.prefs, "storagePath", "");
        settingsFragment.extraLabel.setText(R.string.defaultLocation);
        return true;
    }

    public StoragePathResetListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }
}
