// Adapter: v0.t_2 is Room's RoomSQLiteQuery (private constructor, pooled) under its obfuscated
// name; wraps one from RoomSQLiteQuery.acquire.
package v0;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class t_2 implements SupportSQLiteQuery {
    public final RoomSQLiteQuery query;

    public t_2(RoomSQLiteQuery query) {
        this.query = query;
    }

    /** acquire */
    public static t_2 a0(String sql, int argumentCount) {
        return new t_2(RoomSQLiteQuery.acquire(sql, argumentCount));
    }

    /** bindString */
    public void p(int index, String value) {
        query.bindString(index, value);
    }

    /** bindNull */
    public void v(int index) {
        query.bindNull(index);
    }

    /** release */
    public void d0() {
        query.release();
    }

    @Override
    public String getSql() {
        return query.getSql();
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        query.bindTo(statement);
    }

    @Override
    public int getArgCount() {
        return query.getArgCount();
    }
}
