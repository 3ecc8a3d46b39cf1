// Adapter: v0.r_2 is Room's RoomDatabase under its obfuscated name. createOpenHelper and
// createInvalidationTracker are handed on to d(...) and c(), which the generated _Impl overrides.
package v0;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;

public abstract class r_2 extends RoomDatabase {

    /** createOpenHelper */
    public abstract y0.b_2 d(i_2 config);

    /** createInvalidationTracker */
    public abstract o_2 c();

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return d(new i_2(config));
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return c();
    }

    /** assertNotSuspendingTransaction */
    public void a() {
        assertNotSuspendingTransaction();
    }

    /** beginTransaction */
    public void f() {
        beginTransaction();
    }

    /** endTransaction */
    public void g() {
        endTransaction();
    }

    /** query */
    public Cursor i(SupportSQLiteQuery query) {
        return query(query);
    }

    /** setTransactionSuccessful */
    public void j() {
        setTransactionSuccessful();
    }

    /** RoomDatabase.Builder (package-private constructor), made by Room.databaseBuilder. */
    public static class a_2<T extends RoomDatabase> {
        public final RoomDatabase.Builder<T> builder;

        public a_2(Context context, Class<T> klass, String name) {
            builder = Room.databaseBuilder(context, klass, name);
        }

        /** build */
        public T a() {
            return builder.build();
        }
    }
}
