// Adapter: v0.l_2 is Room's EntityInsertionAdapter under the short name that the code uses, with bind made public.
// Its callers inline acquire/release and read the statement cache (stmt = mStmt, lock = mLock,
// private in Room), so this class keeps that cache itself.
package v0;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class l_2 extends EntityInsertionAdapter<Object> {
    public final AtomicBoolean lock = new AtomicBoolean(false);
    public volatile SupportSQLiteStatement stmt;
    private final RoomDatabase database;

    public l_2(RoomDatabase database) {
        super(database);
        this.database = database;
    }

    @Override
    public abstract void bind(SupportSQLiteStatement statement, Object entity);

    @Override
    public SupportSQLiteStatement acquire() {
        database.assertNotMainThread();
        if (lock.compareAndSet(false, true)) {
            if (stmt == null) {
                stmt = database.compileStatement(createQuery());
            }
            return stmt;
        }
        return database.compileStatement(createQuery());
    }

    @Override
    public void release(SupportSQLiteStatement statement) {
        if (statement == stmt) {
            lock.set(false);
        }
    }
}
