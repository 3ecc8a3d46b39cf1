// Adapter: k9.a_2 is Iconics (a final Kotlin object) under its obfuscated name; hands on to it.
package k9;

import android.content.Context;

import com.mikepenz.iconics.Iconics;

public final class a_2 {

    private a_2() {
    }

    /** init */
    public static void a(Context context) {
        Iconics.init(context);
    }
}
