// Adapter: ga.f_2 is OkHttp's Callback under its obfuscated name; the real callbacks are handed
// on to a(...) (onFailure) and b(...) (onResponse).
package ga;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public interface f_2 extends Callback {

    /** onFailure */
    void a(e_2 call, IOException e);

    /** onResponse */
    void b(e_2 call, f0_2 response) throws IOException;

    @Override
    default void onFailure(Call call, IOException e) {
        a(new a0_2(call), e);
    }

    @Override
    default void onResponse(Call call, Response response) throws IOException {
        b(new a0_2(call), new f0_2(response));
    }
}
