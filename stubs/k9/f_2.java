// Adapter: k9.f_2 is IconicsSize under its obfuscated name; its factory hands on to the real class
// (whose constructor is internal to Kotlin).
package k9;

import com.mikepenz.iconics.IconicsSize;

public final class f_2 {

    private f_2() {
    }

    /** dp */
    public static IconicsSize a(Number dp) {
        return IconicsSize.dp(dp);
    }
}
