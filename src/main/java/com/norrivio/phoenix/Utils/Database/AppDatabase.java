/*
 * Room database holding one account table, with helpers that send its queries to AsyncExecutor's
 * thread. getInstance builds a single shared database from the application context. The lookups
 * block the caller until the queued query finishes, then return the entity that ResultSetCallback
 * placed in the reference. deleteUser queues its task and returns without waiting.
 */
package com.norrivio.phoenix.Utils.Database;

import android.content.Context;

import app.user.data.AccountDao;
import app.user.data.AccountEntity;
import app.user.data.OwnerUserQuery;
import app.user.data.ResultSetCallback;
import app.user.data.UserIdQuery;
import app.user.data.UserSaveTask;

import app.dialog.AsyncExecutor;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Volatile, so a thread that sees it non-null also sees the fully built database from the
     * double-checked lock.
     */
    public static volatile AppDatabase INSTANCE;

    public abstract AccountDao userDao();

    /**
     * The second null check inside the lock stops two racing threads from each building a
     * database. The application context is used so the shared instance holds no Activity.
     */
    public static AppDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                                    AppDatabase.class,
                                    "phoenix_database")
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    // The query runs on the background executor, and its result is waited for
    public AccountEntity getOwnerUser() {
        final AtomicReference<AccountEntity> result = new AtomicReference<>();
        AsyncExecutor executor = AsyncExecutor.getInstance();
        // await blocks until the query ends. On failure it passes null on, and the reference keeps
        // whatever the callback stores for null.
        new ResultSetCallback(result, 1).onResult(await(executor.executor.submit(OwnerUserQuery.INSTANCE)));
        return result.get();
    }

    /**
     * Looks up by user id.
     */
    public AccountEntity getUserById(String userId) {
        final AtomicReference<AccountEntity> userAccount = new AtomicReference<>();
        AsyncExecutor executor = AsyncExecutor.getInstance();
        // Same blocking flow as getOwnerUser, with the id carried by the UserIdQuery task.
        new ResultSetCallback(userAccount, 1).onResult(await(executor.executor.submit(new UserIdQuery(userId))));
        return userAccount.get();
    }

    /**
     * Waits for a task queued on the executor, whose thread keeps Room off the main thread, and
     * returns its result, or null if it failed.
     */
    public static Object await(Future<?> task) {
        try {
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including interruption or an exception thrown inside the task, is
            // logged and turned into null, so callers cannot tell failure from no result.
            return null;
        }
    }

    /**
     * Queues a UserSaveTask and returns at once, so the change may not yet be applied when this
     * method returns.
     */
    public void deleteUser(AccountEntity userAccount) {
        AsyncExecutor.getInstance().executor.execute(new UserSaveTask(userAccount, 0));
    }
}
