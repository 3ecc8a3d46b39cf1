package app.chat;

import android.content.SharedPreferences;

/**
 * Writes two string preferences in a single edit.
 */
public final class PrefsHelper {

    public static void saveStrings(SharedPreferences prefs,
                                   String key1, String v1,
                                   String key2, String v2) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key1, v1);
        edit.putString(key2, v2);
        edit.apply();
    }
}
