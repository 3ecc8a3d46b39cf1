// Adapter: o1.k_2 is Glide's DiskCacheStrategy under its obfuscated name; holds the strategy the
// callers read.
package o1;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class k_2 {
    /** DATA */
    public static final DiskCacheStrategy c = DiskCacheStrategy.DATA;

    private k_2() {
    }
}
