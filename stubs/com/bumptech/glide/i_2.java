// Adapter: com.bumptech.glide.i_2 is Glide's RequestManager under its obfuscated name; wraps the
// RequestManager that Glide.with hands out.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class i_2 {
    public final RequestManager manager;
    public final Context context;

    public i_2(RequestManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    /** asBitmap */
    public h_2<Bitmap> d() {
        return new h_2<>(context, Bitmap.class, manager.asBitmap());
    }

    /** asDrawable */
    public h_2<Drawable> n() {
        return new h_2<>(context, Drawable.class, manager.asDrawable());
    }

    /** load */
    public h_2<Drawable> p(String url) {
        return n().B(url);
    }
}
