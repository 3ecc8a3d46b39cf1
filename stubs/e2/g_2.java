// Adapter: e2.g_2 is Glide's RequestListener under its obfuscated name; the real callbacks are
// handed on to a(...) (onResourceReady) and d(...) (onLoadFailed). A target that isn't an f2.h_2
// (an ImageView or submit target) is handed on as null.
package e2;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public interface g_2<R> extends RequestListener<R> {

    /** onResourceReady */
    boolean a(R resource, Object model, f2.h_2 target, com.bumptech.glide.load.a_2 dataSource,
            boolean isFirstResource);

    /** onLoadFailed */
    boolean d(o1.r_2 e, Object model, f2.h_2 target, boolean isFirstResource);

    @Override
    default boolean onResourceReady(R resource, Object model, Target<R> target,
            DataSource dataSource, boolean isFirstResource) {
        return a(resource, model, target instanceof f2.h_2 ? (f2.h_2) target : null,
                new com.bumptech.glide.load.a_2(dataSource), isFirstResource);
    }

    @Override
    default boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return d(e == null ? null : new o1.r_2(e), model, target instanceof f2.h_2 ? (f2.h_2) target : null,
                isFirstResource);
    }
}
