// Stand-in for the Badger library (not served): i1.d_2 = Badger, the pair of the layered drawable (a) and its badge (b).
package i1;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class d_2<T extends a_2> {
    public final Drawable a;
    public final T b;

    public d_2(LayerDrawable drawable, T badge) {
        this.a = drawable;
        this.b = badge;
    }
}
