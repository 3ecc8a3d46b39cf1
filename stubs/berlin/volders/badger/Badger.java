// Stand-in for the Badger library (not served): Badger, the pair of the layered drawable and its badge.
package berlin.volders.badger;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class Badger<T extends BadgeDrawable> {
    public final Drawable drawable;
    public final T badge;

    public Badger(LayerDrawable drawable, T badge) {
        this.drawable = drawable;
        this.badge = badge;
    }
}
