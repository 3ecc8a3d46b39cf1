// Adapter: f2.c_2 is Glide's CustomTarget under its obfuscated name; onResourceReady and
// onLoadCleared are handed on to f(...) and j(...).
package f2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class c_2<Z> extends CustomTarget<Z> implements h_2<Z> {

    public c_2(int width, int height) {
        super(width, height);
    }

    /** onResourceReady */
    public abstract void f(Z resource, g2.b_2 transition);

    /** onLoadCleared */
    public abstract void j(Drawable placeholder);

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        f(resource, transition instanceof g2.b_2 ? (g2.b_2) transition : null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        j(placeholder);
    }
}
