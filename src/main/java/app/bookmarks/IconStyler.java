package app.bookmarks;

import android.graphics.Color;

import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import icons.ColorHelper;
import icons.IconDrawable;

public final class IconStyler {

    public static void applyIcon(IconDrawable drawable, MaterialDesignIconic.Icon icon, String color)
    {
        drawable.setIcon(icon);
        // Color.parseColor throws IllegalArgumentException for an unknown name or malformed hex
        // such as "#12".
        drawable.setColor(ColorHelper.fromColorInt(Color.parseColor(color)));
    }

}
