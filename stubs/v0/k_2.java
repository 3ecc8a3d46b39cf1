// Adapter: v0.k_2 is Room's EntityDeletionOrUpdateAdapter under its obfuscated name.
package v0;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class k_2 extends EntityDeletionOrUpdateAdapter<Object> {

    public k_2(RoomDatabase database) {
        super(database);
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

    /** handle */
    public int f(Object entity) {
        return handle(entity);
    }
}
