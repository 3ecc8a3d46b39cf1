/*
 * Configures a drawable with a material icon, a fill color resolved from a color resource and a
 * size converted from dp, then sets the result drawable on the target image view.
 */
package app.about;

import androidx.appcompat.widget.AppCompatImageView;

import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import icons.ColorHelper;
import icons.IconDrawable;
import icons.DpUtils;

public final class IconStyler {

    public static void applyIcon(IconDrawable drawable, MaterialDesignIconic.Icon icon, int fillRes,
                          Integer sizeDp, AppCompatImageView target, IconDrawable result) {
        drawable.setIcon(icon);
        drawable.setColor(ColorHelper.fromRes(fillRes));
        drawable.setSize(DpUtils.fromDp(sizeDp));
        target.setImageDrawable(result);
    }
}
