// Adapter: ga.u_2 is OkHttp's HttpUrl (final) under its obfuscated name; only its Companion's
// canonicalize is used, handed on to okhttp3.HttpUrl.Companion.
package ga;

import java.nio.charset.Charset;

import okhttp3.HttpUrl;

public final class u_2 {
    /** Companion */
    public static final b_2 l = new b_2();

    /** HttpUrl.Companion */
    public static final class b_2 {

        /** canonicalize with Kotlin default arguments (mask bit set = default value used). */
        public static String a(b_2 companion, String input, int pos, int limit, String encodeSet,
                boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean unicodeAllowed,
                Charset charset, int mask) {
            if ((mask & 1) != 0) pos = 0;
            if ((mask & 2) != 0) limit = input.length();
            if ((mask & 8) != 0) alreadyEncoded = false;
            if ((mask & 16) != 0) strict = false;
            if ((mask & 32) != 0) plusIsSpace = false;
            if ((mask & 64) != 0) unicodeAllowed = false;
            if ((mask & 128) != 0) charset = null;
            return HttpUrl.Companion.canonicalize$okhttp(input, pos, limit, encodeSet, alreadyEncoded, strict,
                    plusIsSpace, unicodeAllowed, charset);
        }
    }
}
