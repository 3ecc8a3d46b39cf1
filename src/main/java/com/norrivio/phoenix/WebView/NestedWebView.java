/*
 * A WebView subclass that stores a scroll-change listener and a callback through getters and
 * setters; both interfaces declare no methods, and onScrollChanged only forwards to WebView, so
 * neither stored object is invoked here.
 */
package com.norrivio.phoenix.WebView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NestedWebView extends WebView {

    public NestedWebView(Context context) {
        // Passing null attributes routes through the two-argument WebView constructor.
        super(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        // Applies the platform webViewStyle attribute as the default style.
        super(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollChangedCallback {
    }

    public interface OnScrollChangeListener {
    }

    /**
     * Stays null until setOnScrollChangeListener is called, so the getter may return null.
     */
    private OnScrollChangeListener onScrollChangeListener;

    /**
     * Stays null until its setter is called; the getter may return null.
     */
    private ScrollChangedCallback onScrollChangedCallback;

    public OnScrollChangeListener getOnScrollChangeListener() {
        return onScrollChangeListener;
    }

    public ScrollChangedCallback getOnScrollChangedCallback() {
        return onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public void setOnScrollChangedCallback(ScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }


}
