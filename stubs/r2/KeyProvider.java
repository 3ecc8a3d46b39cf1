// Stand-in for the chat-head bubbles library (not served): r2.KeyProvider = ChatHead, one floating bubble that knows its key.
package r2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

@SuppressLint("ViewConstructor")
public class KeyProvider<T> extends ImageView {
    public final T key;
    public final boolean sticky;

    public KeyProvider(Context context, T key, boolean sticky) {
        super(context);
        this.key = key;
        this.sticky = sticky;
    }

    public T getKey() {
        return key;
    }
}
