package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes one boolean preference.
 */
public final class PrefWriter {

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Writes to the app's preferences file, com.norrivio.phoenix. */
    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(context.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE), key, value);
    }
}
