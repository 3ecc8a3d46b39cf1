// Stand-in for the chat-head bubbles library (not served): ChatHeadViewAdapter, which supplies each bubble's icon and content view.
package com.flipkart.chatheads.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public interface ChatHeadViewAdapter<T> {
    /** Adds the content view of key to parent (creating it the first time) and returns it. */
    View attachView(T key, ChatHead<T> chatHead, ViewGroup parent);

    /** Takes the content view of key out of parent, keeping it for later. */
    void detachView(T key, ChatHead<T> chatHead, ViewGroup parent);

    /** The bubble is gone: its content view is taken out of parent and dropped. */
    void removeView(T key, ChatHead<T> chatHead, ViewGroup parent);

    Drawable getChatHeadDrawable(T key);
}
