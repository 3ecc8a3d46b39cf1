// Adapter: k9.e_2 is IconicsDrawable under its obfuscated name.
package k9;

import android.content.Context;

import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.typeface.IIcon;

public class e_2 extends IconicsDrawable {

    public e_2(Context context) {
        super(context);
    }

    public e_2(Context context, String icon) {
        super(context, icon);
    }

    /** color */
    public e_2 a(IconicsColor color) {
        color(color);
        return this;
    }

    /** icon */
    public e_2 b(IIcon icon) {
        icon(icon);
        return this;
    }

    /** padding */
    public e_2 d(IconicsSize padding) {
        padding(padding);
        return this;
    }

    /** size */
    public e_2 e(IconicsSize size) {
        size(size);
        return this;
    }
}
