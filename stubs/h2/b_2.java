// Adapter: h2.b_2 is Glide's ApplicationVersionSignature under its obfuscated name; a stands for
// its private per-package key cache, which the caller fills itself.
package h2;

import com.bumptech.glide.load.Key;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class b_2 {
    /** PACKAGE_NAME_TO_KEY */
    public static final ConcurrentMap<String, Key> a = new ConcurrentHashMap<>();

    private b_2() {
    }
}
