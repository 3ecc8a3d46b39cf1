// Stand-in for a library-internal type whose lambda R8 merged into tasks.DispatchRunnable; only that
// class uses it. Holds just the members DispatchRunnable reads.
package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ThreadPoolExecutorHolder {
    public static final Executor executor = Executors.newCachedThreadPool();
}
