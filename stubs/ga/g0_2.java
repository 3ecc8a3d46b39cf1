// Adapter: ga.g0_2 is OkHttp's ResponseBody as read through f0_2.j; wraps okhttp3.ResponseBody.
package ga;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class g0_2 {
    public final ResponseBody body;

    public g0_2(ResponseBody body) {
        this.body = body;
    }

    /** string */
    public String d0() throws IOException {
        return body.string();
    }
}
