// Adapter: androidx.recyclerview.widget.p_2 is LinearSmoothScroller under its obfuscated name.
package androidx.recyclerview.widget;

import android.content.Context;

public class p_2 extends LinearSmoothScroller {

    public p_2(Context context) {
        super(context);
    }
}
