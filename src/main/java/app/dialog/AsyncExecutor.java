/*
 * Keeps a shared thread pool for background work and a Handler on the main looper for posting
 * results back, reached through one lazily created instance.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncExecutor {
    public final ThreadPoolExecutor executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static AsyncExecutor instance;

    public AsyncExecutor() {
        // SynchronousQueue holds no tasks, so each task goes to an idle thread or a new one;
        // threads beyond the 3 core ones end after 60 idle seconds.
        this.executor = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>());
    }

    public static AsyncExecutor getInstance() {
        if (instance == null) {
            instance = new AsyncExecutor();
        }
        return instance;
    }

    public interface Callback<R> {
        void onResult(R result);
    }
}
