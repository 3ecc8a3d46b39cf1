package androidx.emoji2.text;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes one boolean preference.
 */
public final class f_2 {

    public static void a(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Writes to the app's preferences file, com.norrivio.phoenix. */
    public static void a(Context context, String key, boolean value) {
        a(context.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE), key, value);
    }
}
