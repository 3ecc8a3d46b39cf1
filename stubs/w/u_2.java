// Adapter: w.u_2 is androidx.core TaskStackBuilder (final) under its obfuscated name; wraps it.
// d stands for its intent list (private in the library), which the callers add to directly.
package w;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import java.util.ArrayList;

public final class u_2 {
    public final TaskStackBuilder builder;
    /** mIntents */
    public final ArrayList<Intent> d = new ArrayList<>();

    public u_2(Context context) {
        builder = TaskStackBuilder.create(context);
    }

    /** addParentStack */
    public u_2 c(Class<?> sourceActivityClass) {
        builder.addParentStack(sourceActivityClass);
        return this;
    }
}
