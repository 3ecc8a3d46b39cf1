// Adapter: v0.o_2 is Room's InvalidationTracker under its obfuscated name.
package v0;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

public class o_2 extends InvalidationTracker {

    public o_2(RoomDatabase database, String... tableNames) {
        super(database, tableNames);
    }
}
