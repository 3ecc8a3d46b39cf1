// Adapter: w.a_2 is androidx.core ActivityCompat under its obfuscated name.
package w;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class a_2 extends ActivityCompat {

    protected a_2() {
    }

    /** requestPermissions */
    public static void d(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
