// Stand-in for androidx.browser's CustomTabColorSchemeParams, whose constructor and toBundle() are
// package-private: the same four colours, written into a Bundle under CustomTabsIntent's keys.
package customtabs;

import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

public class ColorSchemeParams {
    public final Integer toolbarColor;
    public final Integer secondaryToolbarColor;
    public final Integer navigationBarColor;
    public final Integer navigationBarDividerColor;

    public ColorSchemeParams(Integer toolbarColor, Integer secondaryToolbarColor,
                             Integer navigationBarColor, Integer navigationBarDividerColor) {
        this.toolbarColor = toolbarColor;
        this.secondaryToolbarColor = secondaryToolbarColor;
        this.navigationBarColor = navigationBarColor;
        this.navigationBarDividerColor = navigationBarDividerColor;
    }

    /** Only the colours that are set are put in the Bundle. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (toolbarColor != null) {
            bundle.putInt(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, toolbarColor);
        }
        if (secondaryToolbarColor != null) {
            bundle.putInt(CustomTabsIntent.EXTRA_SECONDARY_TOOLBAR_COLOR, secondaryToolbarColor);
        }
        if (navigationBarColor != null) {
            bundle.putInt(CustomTabsIntent.EXTRA_NAVIGATION_BAR_COLOR, navigationBarColor);
        }
        if (navigationBarDividerColor != null) {
            bundle.putInt(CustomTabsIntent.EXTRA_NAVIGATION_BAR_DIVIDER_COLOR, navigationBarDividerColor);
        }
        return bundle;
    }
}
