// Adapter: ga.y_2 is OkHttp's OkHttpClient under its obfuscated name; hands on to okhttp3.
package ga;

import okhttp3.OkHttpClient;

public class y_2 extends OkHttpClient {

    public y_2(a_2 builder) {
        super(builder.builder);
    }

    /** newCall, handed back as the obfuscated Call. */
    public e_2 a(b0_2 request) {
        return new a0_2(newCall(request.request));
    }

    /** OkHttpClient.Builder (final in OkHttp, so wrapped). */
    public static final class a_2 {
        public final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** connectTimeout */
        public a_2 a(long timeout, java.util.concurrent.TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public a_2 b(long timeout, java.util.concurrent.TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout */
        public a_2 c(long timeout, java.util.concurrent.TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }
    }
}
