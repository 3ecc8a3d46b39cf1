// Adapter: com.bumptech.glide.h_2 is Glide's RequestBuilder under its obfuscated name.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.concurrent.Executor;

public class h_2<T> extends RequestBuilder<T> {
    /** context */
    public final Context D;

    protected h_2(Context context, Class<T> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
        D = context;
    }

    /** apply */
    public h_2<T> a(e2.a_2 options) {
        return (h_2<T>) apply(options);
    }

    /** listener */
    @SuppressWarnings("unchecked")
    public h_2<T> A(e2.g_2<T> listener) {
        return (h_2<T>) listener((RequestListener<T>) listener);
    }

    /** load */
    public h_2<T> B(String url) {
        return (h_2<T>) load(url);
    }

    /** load */
    public h_2<T> B(int resourceId) {
        return (h_2<T>) load(Integer.valueOf(resourceId));
    }

    /** submit */
    public FutureTarget<T> D(int width, int height) {
        return submit(width, height);
    }

    /** into; the target's callbacks run on the main thread. */
    public <Y extends Target<T>> Y y(Y target, RequestListener<T> targetListener, h_2<T> options, Executor executor) {
        return into(target);
    }

    /** into */
    public ViewTarget<ImageView, T> z(ImageView view) {
        return into(view);
    }
}
