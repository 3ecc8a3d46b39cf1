package icons;

import android.content.res.ColorStateList;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsColor;

import app.about.NotificationSettingsFragment;
import app.about.TextColorHelper;

/**
 * Builds the iconics colours: from a colour resource id or from a resolved colour int.
 */
public final class ColorHelper {

    /** colorRes is a colour resource id, resolved when the icon is drawn. */
    public static IconicsColor fromRes(int colorRes) {
        return IconicsColor.colorRes(colorRes);
    }

    public static IconicsColor resolve(int colorRes) {
        return IconicsColor.colorRes(colorRes);
    }

    /** color is an ARGB colour int. */
    public static IconicsColor fromInt(int color) {
        return IconicsColor.colorInt(color);
    }

    public static IconicsColor fromColorInt(int color) {
        return IconicsColor.colorInt(color);
    }

    public static IconicsColor fromColor(int color) {
        return IconicsColor.colorInt(color);
    }

    public static IconicsColor of(int color) {
        return IconicsColor.colorInt(color);
    }

    public static IconicsColor resolveColor(int color) {
        return IconicsColor.colorInt(color);
    }

    public static IconicsColor toStateList(int color) {
        return IconicsColor.colorList(ColorStateList.valueOf(color));
    }

    public static void setTextColor(NotificationSettingsFragment fragment, int colorRes, TextView textView) {
        TextColorHelper.setTextColor(fragment, colorRes, textView);
    }
}
