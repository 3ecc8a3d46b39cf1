// Adapter: ga.f0_2 is OkHttp's Response (final) under its obfuscated name; wraps okhttp3.Response.
package ga;

import okhttp3.Response;

public final class f0_2 {
    public final Response response;
    /** body */
    public final g0_2 j;

    public f0_2(Response response) {
        this.response = response;
        this.j = response.body() == null ? null : new g0_2(response.body());
    }

    /** isSuccessful */
    public boolean n() {
        return response.isSuccessful();
    }
}
