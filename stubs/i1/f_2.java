// Stand-in for the Badger library (not served): i1.f_2 holds its SDK flags.
package i1;

import android.os.Build;

public final class f_2 {
    /** Lollipop or later: the platform colorAccent attribute exists. */
    public static final boolean h = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /** Before Marshmallow: Context.getColor(int) is missing. */
    public static final boolean i = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

    private f_2() {
    }
}
