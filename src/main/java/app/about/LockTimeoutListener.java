/*
 * Turns the lock-timeout spinner choice into a stored timeout and pushes it into the app-lock
 * storage. The position is saved as LockPosition and mapped to an invTime string. When the
 * position differs from the fragment's cached lockPosition, that string is parsed and written as
 * TIMEOUT_MILLIS_PREFERENCE_KEY into the LockStorage preferences.
 */
package app.about;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.util.Objects;

import applock.AppLockManager;
import applock.LockStorage;
import prefs.PrefUtil;

public class LockTimeoutListener implements AdapterView.OnItemSelectedListener {

    public final SettingsFragment owner;

    public LockTimeoutListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        SharedPreferences sharedPrefs = this.owner.prefs;
        if (sharedPrefs != null) {
            sharedPrefs.edit().putInt("LockPosition", position).apply();
        }

        // Positions 0 to 5 map to 1000, 60000, 300000, 600000, 900000 and 1800000. Any other
        // position leaves the previous invTime in place.
        if (position == 0) {
            PrefUtil.putString(owner.prefs, "invTime", "1000");
        } else if (position == 1) {
            PrefUtil.putString(owner.prefs, "invTime", "60000");
        } else if (position == 2) {
            PrefUtil.putString(owner.prefs, "invTime", "300000");
        } else if (position == 3) {
            PrefUtil.putString(owner.prefs, "invTime", "600000");
        } else if (position == 4) {
            PrefUtil.putString(owner.prefs, "invTime", "900000");
        } else if (position == 5) {
            PrefUtil.putString(owner.prefs, "invTime", "1800000");
        }

        // The comparison with the cached position skips the lock-store write when the same
        // position is chosen again. For position 2, invTime reads back as "300000" and is stored
        // as the long 300000. getInstance() returning null throws NullPointerException before the
        // write.
        if (this.owner.lockPosition != position) {
            this.owner.prefs.edit().putInt("LockPosition", position).apply();
            this.owner.lockPosition = this.owner.prefs.getInt("LockPosition", 0);

            int minutes = Integer.parseInt(this.owner.prefs.getString("invTime", "1000"));
            AppLockManager manager = AppLockManager.getInstance();
            Objects.requireNonNull(manager);
            SharedPreferences.Editor editor = ((LockStorage) AppLockManager.appLock).preferences.edit();
            editor.putLong("TIMEOUT_MILLIS_PREFERENCE_KEY", minutes);
            editor.apply();

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
