// Adapter: n.a_2 is androidx.browser's CustomTabColorSchemeParams under its obfuscated name; it
// hands on to the library through customtabs.ColorSchemeParams. a() is toBundle().
package n;

import android.os.Bundle;

import customtabs.ColorSchemeParams;

public class a_2 extends ColorSchemeParams {

    public a_2(Integer toolbarColor, Integer secondaryToolbarColor, Integer navigationBarColor,
               Integer navigationBarDividerColor) {
        super(toolbarColor, secondaryToolbarColor, navigationBarColor, navigationBarDividerColor);
    }

    public Bundle a() {
        return toBundle();
    }
}
