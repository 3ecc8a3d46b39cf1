// Adapter: customtabs.ColorSchemeParams is androidx.browser's CustomTabColorSchemeParams under
// another name. It builds one with the library's Builder and hands on to its toBundle(), which the
// library keeps package-private.
package customtabs;

import android.os.Bundle;

import androidx.browser.customtabs.CustomTabColorSchemeParams;

import java.lang.reflect.Method;

public class ColorSchemeParams {
    private final CustomTabColorSchemeParams params;

    public ColorSchemeParams(Integer toolbarColor, Integer secondaryToolbarColor,
                             Integer navigationBarColor, Integer navigationBarDividerColor) {
        CustomTabColorSchemeParams.Builder builder = new CustomTabColorSchemeParams.Builder();
        if (toolbarColor != null) {
            builder.setToolbarColor(toolbarColor);
        }
        if (secondaryToolbarColor != null) {
            builder.setSecondaryToolbarColor(secondaryToolbarColor);
        }
        if (navigationBarColor != null) {
            builder.setNavigationBarColor(navigationBarColor);
        }
        if (navigationBarDividerColor != null) {
            builder.setNavigationBarDividerColor(navigationBarDividerColor);
        }
        params = builder.build();
    }

    public Bundle toBundle() {
        try {
            Method toBundle = CustomTabColorSchemeParams.class.getDeclaredMethod("toBundle");
            toBundle.setAccessible(true);
            return (Bundle) toBundle.invoke(params);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
