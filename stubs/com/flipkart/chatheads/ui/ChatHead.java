// Stand-in for the chat-head bubbles library (not served): ChatHead, one floating bubble that knows its key.
package com.flipkart.chatheads.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

@SuppressLint("ViewConstructor")
public class ChatHead<T> extends ImageView {
    public final T key;
    public final boolean sticky;

    public ChatHead(Context context, T key, boolean sticky) {
        super(context);
        this.key = key;
        this.sticky = sticky;
    }

    public T getKey() {
        return key;
    }
}
