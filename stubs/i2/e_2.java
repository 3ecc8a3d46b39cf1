// Adapter: i2.e_2 is Glide's Executors under its obfuscated name; a is the main-thread executor.
package i2;

import com.bumptech.glide.util.Executors;

import java.util.concurrent.Executor;

public final class e_2 {
    /** mainThreadExecutor */
    public static final Executor a = Executors.mainThreadExecutor();

    private e_2() {
    }
}
