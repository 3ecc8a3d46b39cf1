package app.about;

import com.google.android.material.tabs.TabLayout;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import icons.ColorHelper;
import icons.DpUtils;
import icons.IconDrawable;

public final class IconTabHelper {
    /**
     * The padding argument is in dp and is converted to pixels. Styling is applied to
     * iconDrawable, while iconTab receives iconTabDrawable, so pass the same instance when the
     * styled icon should appear on the tab.
     */
    public static void applyIcon(
            IconDrawable iconDrawable,
            MaterialDesignIconic.Icon icon,
            int paddingDp,
            int colorRes,
            TabLayout.Tab iconTab,
            IconDrawable iconTabDrawable) {

        iconDrawable.setIcon(icon);
        iconDrawable.setPadding(DpUtils.Companion.dpToPx(paddingDp));
        iconDrawable.setColor(ColorHelper.fromRes(colorRes));
        iconTab.setIcon(iconTabDrawable);
    }
}
