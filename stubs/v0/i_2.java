// Adapter: v0.i_2 is Room's DatabaseConfiguration under its obfuscated name; wraps it.
package v0;

import android.content.Context;

import androidx.room.DatabaseConfiguration;

public final class i_2 {
    public final DatabaseConfiguration config;
    /** context */
    public final Context b;
    /** name */
    public final String c;

    public i_2(DatabaseConfiguration config) {
        this.config = config;
        this.b = config.context;
        this.c = config.name;
    }
}
