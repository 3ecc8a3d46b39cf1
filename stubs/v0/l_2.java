// Adapter: v0.l_2 is Room's EntityInsertionAdapter under its obfuscated name. Its callers inline
// acquire/release and read the statement cache (c = mStmt, a = mLock, private in Room), so this
// class keeps that cache itself.
package v0;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class l_2 extends EntityInsertionAdapter<Object> {
    /** mLock */
    public final AtomicBoolean a = new AtomicBoolean(false);
    /** mStmt */
    public volatile y0.e_2 c;
    private final RoomDatabase database;

    public l_2(RoomDatabase database) {
        super(database);
        this.database = database;
    }

    /** createQuery */
    public abstract String c();

    /** bind */
    public abstract void e(y0.e_2 statement, Object entity);

    @Override
    protected String createQuery() {
        return c();
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        e(new y0.e_2(statement), entity);
    }

    /** acquire */
    public y0.e_2 a() {
        database.assertNotMainThread();
        if (a.compareAndSet(false, true)) {
            if (c == null) {
                c = new y0.e_2(database.compileStatement(c()));
            }
            return c;
        }
        return new y0.e_2(database.compileStatement(c()));
    }

    /** release */
    public void d(y0.e_2 statement) {
        if (statement == c) {
            a.set(false);
        }
    }
}
