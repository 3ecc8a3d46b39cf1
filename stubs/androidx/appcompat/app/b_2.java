// Adapter: androidx.appcompat.app.b_2 is AlertDialog under its obfuscated name; a_2 is its Builder.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

public class b_2 extends AlertDialog {

    protected b_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** setView */
    public void i(View view) {
        setView(view);
    }

    /** AlertDialog.Builder; the callers set nothing on it before create. */
    public static class a_2 extends AlertDialog.Builder {
        private final int themeResId;

        public a_2(Context context) {
            this(context, 0);
        }

        public a_2(Context context, int themeResId) {
            super(context, themeResId);
            this.themeResId = themeResId;
        }

        /** create, as Builder.create does with no title, message or buttons set. */
        public b_2 a() {
            b_2 dialog = new b_2(getContext(), themeResId);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
