// Stand-in for the Badger library (not served): i1.a_2 = BadgeDrawable, the badge layer of a Badger LayerDrawable.
package i1;

import android.graphics.drawable.Drawable;

public abstract class a_2 extends Drawable {
}
