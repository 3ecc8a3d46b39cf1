// Stand-in for the Badger library (not served): i1.b_2 = BadgeShape, an oval placed by gravity inside the drawable.
package i1;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

public class b_2 {
    public final float a;
    public final float b;
    public final int c;

    /**
     * @param scale   size of the badge relative to the smaller side of the drawable
     * @param aspect  width divided by height
     * @param gravity where the badge sits in the drawable
     */
    public b_2(float scale, float aspect, int gravity) {
        this.a = scale;
        this.b = aspect;
        this.c = gravity;
    }

    public final RectF bounds(Rect drawable) {
        int height = Math.round(Math.min(drawable.width(), drawable.height()) * a);
        int width = Math.round(height * b);
        Rect out = new Rect();
        Gravity.apply(c, width, height, drawable, out, 0);
        return new RectF(out);
    }
}
