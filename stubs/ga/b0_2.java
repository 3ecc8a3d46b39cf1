// Adapter: ga.b0_2 is OkHttp's Request (final) under its obfuscated name; wraps okhttp3.Request.
package ga;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class b0_2 {
    public final Request request;

    public b0_2(Request request) {
        this.request = request;
    }

    /** Request.Builder */
    public static class a_2 extends Request.Builder {

        /** addHeader */
        public a_2 a(String name, String value) {
            addHeader(name, value);
            return this;
        }

        /** build */
        public b0_2 b() {
            return new b0_2(build());
        }

        /** header */
        public a_2 c(String name, String value) {
            header(name, value);
            return this;
        }

        /** method */
        public a_2 d(String method, RequestBody body) {
            method(method, body);
            return this;
        }

        /** url */
        public a_2 g(String url) {
            url(url);
            return this;
        }
    }
}
