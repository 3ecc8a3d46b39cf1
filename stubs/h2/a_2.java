// Stand-in for Glide's AndroidResourceSignature (final, private constructor) under its obfuscated
// name: the caller builds it from the night-mode bits and the application version key, and it keys
// the cache the same way.
package h2;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class a_2 implements m1.c_2 {
    private final int nightMode;
    private final Key applicationVersion;

    public a_2(int nightMode, Key applicationVersion) {
        this.nightMode = nightMode;
        this.applicationVersion = applicationVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof a_2) {
            a_2 that = (a_2) o;
            return nightMode == that.nightMode && applicationVersion.equals(that.applicationVersion);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(applicationVersion, nightMode);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        applicationVersion.updateDiskCacheKey(messageDigest);
        byte[] nightModeData = ByteBuffer.allocate(4).putInt(nightMode).array();
        messageDigest.update(nightModeData);
    }
}
