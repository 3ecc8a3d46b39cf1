package com.norrivio.phoenix.Intro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose touch scrolling can be switched off at runtime. While shouldScroll is
 * false, neither intercept nor touch handling reaches the parent, so gestures fall through to
 * children.
 */
public class AdvancedScrollView extends NestedScrollView {
    public boolean shouldScroll = true;

    public AdvancedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Don't do anything with intercepted touch events if
        // we're not scrollable
        if (shouldScroll)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Don't do anything with touch events if we're
        // not scrollable
        if (shouldScroll)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    /**
     * Takes effect on the next touch event. The public field can also be written directly.
     */
    public void setShouldScroll(boolean scrollable) {
        this.shouldScroll = scrollable;
    }
}
