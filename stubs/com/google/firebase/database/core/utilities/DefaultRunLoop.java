// Stand-in for the Firebase Realtime Database (service not available): DefaultRunLoop over a single-thread executor.
package com.google.firebase.database.core.utilities;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class DefaultRunLoop {
    public final ScheduledThreadPoolExecutor executor;

    public DefaultRunLoop() {
        this.executor = new ScheduledThreadPoolExecutor(1, runnable -> {
            Thread thread = new Thread(runnable, "FirebaseDatabaseWorker");
            thread.setDaemon(true);
            return thread;
        });
    }
}
