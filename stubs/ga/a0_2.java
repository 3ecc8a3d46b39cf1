// Adapter: ga.a0_2 is OkHttp's RealCall (final) under its obfuscated name; wraps an okhttp3.Call.
package ga;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

public final class a0_2 implements e_2 {
    public final Call call;

    public a0_2(Call call) {
        this.call = call;
    }

    /** enqueue */
    public void a(Callback callback) {
        call.enqueue(callback);
    }

    /** execute */
    public f0_2 b() throws IOException {
        return new f0_2(call.execute());
    }
}
