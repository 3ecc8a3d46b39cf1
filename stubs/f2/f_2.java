// Adapter: f2.f_2 is Glide's SimpleTarget under its obfuscated name; onResourceReady is handed on
// to f(...).
package f2;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class f_2<Z> extends SimpleTarget<Z> implements h_2<Z> {

    public f_2(int width, int height) {
        super(width, height);
    }

    /** onResourceReady */
    public abstract void f(Z resource, g2.b_2 transition);

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        f(resource, transition instanceof g2.b_2 ? (g2.b_2) transition : null);
    }
}
