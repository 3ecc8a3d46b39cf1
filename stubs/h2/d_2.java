// Adapter: h2.d_2 is Glide's ObjectKey (final) under its obfuscated name; wraps one.
package h2;

import androidx.annotation.NonNull;

import com.bumptech.glide.signature.ObjectKey;

import java.security.MessageDigest;

public final class d_2 implements m1.c_2 {
    public final ObjectKey key;

    public d_2(Object object) {
        key = new ObjectKey(object);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof d_2 && key.equals(((d_2) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
    }

    @Override
    public String toString() {
        return key.toString();
    }
}
