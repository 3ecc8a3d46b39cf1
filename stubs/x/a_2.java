// Adapter: x.a_2 is androidx.core ContextCompat under its obfuscated name (c_2 and a_3 stand for
// its Api21Impl and Api16Impl helpers).
package x;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class a_2 extends ContextCompat {

    protected a_2() {
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    /** getColor */
    public static int b(Context context, int id) {
        return getColor(context, id);
    }

    /** Api16Impl */
    public static class a_3 {
        /** startActivity */
        public static void b(Context context, Intent intent, Bundle options) {
            startActivity(context, intent, options);
        }
    }

    /** Api21Impl */
    public static class c_2 {
        /** getDrawable */
        public static Drawable b(Context context, int id) {
            return getDrawable(context, id);
        }
    }
}
