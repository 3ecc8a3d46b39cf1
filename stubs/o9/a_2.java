// Adapter: o9.a_2 is the old secure preferences store, SecurePreferences(Context), under its
// obfuscated name; Phoenix migrates from it once.
package o9;

import android.content.Context;

import com.securepreferences.SecurePreferences;

public class a_2 extends SecurePreferences {

    public a_2(Context context) {
        super(context);
    }
}
