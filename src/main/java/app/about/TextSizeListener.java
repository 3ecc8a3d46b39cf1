/*
 * Maps the text-size spinner position to a percentage string stored as pref_textSize, after saving
 * the raw position as textPosition.
 */
package app.about;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import prefs.PrefUtil;

public class TextSizeListener implements AdapterView.OnItemSelectedListener {

    public final SettingsFragment owner;

    public TextSizeListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        SharedPreferences sharedPrefs = this.owner.prefs;
        if (sharedPrefs != null) {
            sharedPrefs.edit().putInt("textPosition", position).apply();
        }

        // Positions 0 to 4 give 50, 75, 100, 120 and 150, so the third entry stores "100". Any
        // other position keeps the previous pref_textSize while textPosition still records the new
        // index.
        if (position == 0) {
            PrefUtil.putString(owner.prefs, "pref_textSize", "50");
        } else if (position == 1) {
            PrefUtil.putString(owner.prefs, "pref_textSize", "75");
        } else if (position == 2) {
            PrefUtil.putString(owner.prefs, "pref_textSize", "100");
        } else if (position == 3) {
            PrefUtil.putString(owner.prefs, "pref_textSize", "120");
        } else if (position == 4) {
            PrefUtil.putString(owner.prefs, "pref_textSize", "150");
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
