// Stand-in for the Badger library (not served): BadgeDrawable, the badge layer of a Badger LayerDrawable.
package berlin.volders.badger;

import android.graphics.drawable.Drawable;

public abstract class BadgeDrawable extends Drawable {
}
