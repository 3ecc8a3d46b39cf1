package com.norrivio.phoenix.Utils.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scroll.ScrollListener;

/** The photo and album pages' web view: a drag down past the top of the page goes to the parent. */
@RunWith(RobolectricTestRunner.class)
public class ObservableWebViewTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<MotionEvent> offered = new ArrayList<>();
    private final FrameLayout parent = new FrameLayout(app) {
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            offered.add(ev);
            return true;
        }
    };
    private final ObservableWebView web = new ObservableWebView(app, null);

    private void touch(int action, float y) {
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    @Test
    public void eachGestureMeasuresItsMovesFromItsOwnStart() {
        parent.addView(web);
        web.setScrollViewCallbacks(new ScrollListener() {
            public void onScrollChanged(int scrollY, int oldScrollY, boolean dragging, boolean toBeStopped) {}
            public void onDownMotionEvent() {}
            public void onUpOrCancelMotionEvent(ScrollDirection scrollDirection) {}
        });
        web.scrollTo(0, 50);

        // a swipe up the page ends near the top of the screen
        touch(MotionEvent.ACTION_DOWN, 500);
        touch(MotionEvent.ACTION_MOVE, 450);
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_UP, 100);
        assertTrue(offered.isEmpty());

        // the next one starts low and moves 5 px down: the page is 50 px from its top, so it stays
        touch(MotionEvent.ACTION_DOWN, 500);
        touch(MotionEvent.ACTION_MOVE, 505);
        assertTrue(offered.isEmpty());

        // 60 px more pass the top: the parent is offered the gesture
        touch(MotionEvent.ACTION_MOVE, 565);
        assertEquals(1, offered.size());
    }
}
