// Stand-in for the Badger library (not served): BadgeShape, an oval placed by gravity inside the drawable.
package berlin.volders.badger;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

public class BadgeShape {
    public final float scale;
    public final float aspectRatio;
    public final int gravity;

    /**
     * @param scale   size of the badge relative to the smaller side of the drawable
     * @param aspect  width divided by height
     * @param gravity where the badge sits in the drawable
     */
    public BadgeShape(float scale, float aspect, int gravity) {
        this.scale = scale;
        this.aspectRatio = aspect;
        this.gravity = gravity;
    }

    public final RectF bounds(Rect drawable) {
        int height = Math.round(Math.min(drawable.width(), drawable.height()) * scale);
        int width = Math.round(height * aspectRatio);
        Rect out = new Rect();
        Gravity.apply(gravity, width, height, drawable, out, 0);
        return new RectF(out);
    }
}
