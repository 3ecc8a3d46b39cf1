package app.user.data;

import com.norrivio.phoenix.Utils.Database.AppDatabase;

import androidx.room.RoomDatabase;

/**
 * Updates (kind 0) or deletes the given user on the calling thread.
 */
public final class UserSaveTask implements Runnable {
    public final int kind;
    public final AccountEntity user;

    public UserSaveTask(AccountEntity user, int kind) {
        this.kind = kind;
        this.user = user;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((UserDaoImpl) AppDatabase.INSTANCE.userDao()).update(user);
                break;
            // Every nonzero kind deletes. setTransactionSuccessful() is reached only when
            // handle(user) returns normally, while endTransaction() runs in the finally block even
            // if it throws.
            default:
                UserDaoImpl dao = (UserDaoImpl) AppDatabase.INSTANCE.userDao();
                RoomDatabase database = dao.database;
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    dao.deleteAdapter.handle(user);
                    dao.database.setTransactionSuccessful();
                } finally {
                    dao.database.endTransaction();
                }
                break;
        }
    }
}
