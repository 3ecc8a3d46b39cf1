// Adapter: y0.e_2 is androidx.sqlite's SupportSQLiteStatement under its obfuscated name; wraps one.
package y0;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class e_2 {
    public final SupportSQLiteStatement statement;

    public e_2(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    /** bindLong */
    public void L(int index, long value) {
        statement.bindLong(index, value);
    }

    /** bindString */
    public void p(int index, String value) {
        statement.bindString(index, value);
    }

    /** bindNull */
    public void v(int index) {
        statement.bindNull(index);
    }

    /** executeInsert */
    public long X() {
        return statement.executeInsert();
    }
}
