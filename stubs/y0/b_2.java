// Adapter: y0.b_2 is androidx.sqlite's SupportSQLiteOpenHelper under its obfuscated name.
package y0;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface b_2 extends SupportSQLiteOpenHelper {
}
