/*
 * A ViewPager whose swiping can be switched off: when paging is disabled, both touch hooks return
 * false without calling the superclass, so drags are neither intercepted nor handled.
 */
package com.norrivio.phoenix.Utils;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhoenixViewPager extends ViewPager {

    /**
     * Starts enabled, so the pager swipes until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    public PhoenixViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean b) {
        this.pagingEnabled = b;
    }
}
