// Adapter: h2.a_2 is Glide's AndroidResourceSignature under its obfuscated name. The caller gives
// the night-mode bits and the application version key, which the library's own (private)
// constructor takes; it hands every call on to the signature that constructor makes.
package h2;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.AndroidResourceSignature;

import java.lang.reflect.Constructor;
import java.security.MessageDigest;

public final class a_2 implements Key {
    private final AndroidResourceSignature signature;

    public a_2(int nightMode, Key applicationVersion) {
        try {
            Constructor<AndroidResourceSignature> make =
                    AndroidResourceSignature.class.getDeclaredConstructor(int.class, Key.class);
            make.setAccessible(true);
            signature = make.newInstance(nightMode, applicationVersion);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof a_2 && signature.equals(((a_2) o).signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        signature.updateDiskCacheKey(messageDigest);
    }
}
