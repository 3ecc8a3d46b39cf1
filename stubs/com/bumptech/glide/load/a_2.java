// Adapter: com.bumptech.glide.load.a_2 is Glide's DataSource enum under its obfuscated name; an enum
// can't be extended, so the listener adapter (e2.g_2) hands on this wrapper of the real value.
package com.bumptech.glide.load;

public final class a_2 {
    public final DataSource source;

    public a_2(DataSource source) {
        this.source = source;
    }
}
