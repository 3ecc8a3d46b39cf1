package icons;

import android.content.Context;

import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.typeface.IIcon;

/**
 * An iconics drawable with setter names beside the fluent icon/color/size/padding it inherits.
 */
public class IconDrawable extends IconicsDrawable {

    public IconDrawable(Context context) {
        super(context);
    }

    /** icon is an icon key such as "gmi_my_location". */
    public IconDrawable(Context context, String icon) {
        super(context, icon);
    }

    public void setIcon(IIcon icon) {
        icon(icon);
    }

    public void setColor(IconicsColor color) {
        color(color);
    }

    public void applyColor(IconicsColor color) {
        color(color);
    }

    public void setSize(IconicsSize size) {
        size(size);
    }

    public void setSizeWidth(IconicsSize size) {
        sizeX(size);
    }

    public void setSizeHeight(IconicsSize size) {
        sizeY(size);
    }

    public void setPadding(IconicsSize padding) {
        padding(padding);
    }
}
