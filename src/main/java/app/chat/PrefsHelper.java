/*
 * Static helpers that group string writes into one SharedPreferences editor and save them with
 * apply, which writes asynchronously without blocking the caller.
 */
package app.chat;

import android.content.SharedPreferences;

/**
 * Writes one or two string preferences in a single edit.
 */
public class PrefsHelper {

    public static void saveStrings(SharedPreferences prefs,
                                   String key1, String v1,
                                   String key2, String v2) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key1, v1);
        // Both puts share one apply, so the two values are saved together; if key1 equals key2, v2
        // overwrites v1.
        edit.putString(key2, v2);
        edit.apply();
    }

    public static void putStrings(SharedPreferences prefs,
                                  String key1, String v1,
                                  String key2, String v2) {
        saveStrings(prefs, key1, v1, key2, v2);
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
