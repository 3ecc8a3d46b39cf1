// Adapter: k9.c_2 is IconicsColor under its obfuscated name; its factories hand on to the real
// class (whose constructor is internal to Kotlin).
package k9;

import com.mikepenz.iconics.IconicsColor;

public final class c_2 {

    private c_2() {
    }

    /** colorInt */
    public static IconicsColor a(int color) {
        return IconicsColor.colorInt(color);
    }

    /** colorRes */
    public static IconicsColor b(int colorRes) {
        return IconicsColor.colorRes(colorRes);
    }
}
