// Stand-in for a library-internal type that one of tasks.DispatchRunnable's kinds works on; only that
// class uses it. Holds just the members DispatchRunnable reads.
package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ThreadPoolExecutorHolder {
    public static final Executor executor = Executors.newCachedThreadPool();
}
