// Adapter: com.bumptech.glide.b_2 is Glide (package-private constructor) under its obfuscated
// name; wraps com.bumptech.glide.Glide.
package com.bumptech.glide;

import android.content.Context;

public final class b_2 {
    public final Glide glide;

    public b_2(Glide glide) {
        this.glide = glide;
    }

    /** get */
    public static b_2 c(Context context) {
        return new b_2(Glide.get(context));
    }

    /** with */
    public static i_2 e(Context context) {
        return new i_2(Glide.with(context), Glide.get(context).getContext());
    }

    /** clearMemory */
    public void b() {
        glide.clearMemory();
    }
}
