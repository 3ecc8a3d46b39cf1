// Stand-in for the Firebase Realtime Database (service not available): z7.b_2 = DefaultRunLoop; a = its single-thread executor.
package z7;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class b_2 {
    public final ScheduledThreadPoolExecutor a;

    public b_2() {
        this.a = new ScheduledThreadPoolExecutor(1, runnable -> {
            Thread thread = new Thread(runnable, "FirebaseDatabaseWorker");
            thread.setDaemon(true);
            return thread;
        });
    }
}
