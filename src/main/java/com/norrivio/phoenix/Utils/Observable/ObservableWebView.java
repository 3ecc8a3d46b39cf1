/*
 * WebView that reports scrolls and touches to a ScrollListener, and passes a downward pull at the
 * top of the page to a parent that wants to intercept it. A down event marks a touch as begun.
 * Each onScrollChanged updates the scroll position and direction and tells the listener. An up or
 * cancel event ends the touch and reports the last direction. During moves, the view decides from
 * velocity whether the parent may intercept the gesture. When content at the top is pulled down,
 * it re-dispatches the gesture to the parent as a new ACTION_DOWN. Scroll positions survive state
 * saving through SavedState.
 */
package com.norrivio.phoenix.Utils.Observable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import scroll.ScrollListener;
import tasks.DispatchRunnable;

public class ObservableWebView extends WebView{
    /**
     * Scroll top from the previous onScrollChanged, compared with the new one to derive
     * scrollDirection.
     */
    public int prevScrollY;
    public int currentScrollY;
    /**
     * Set on ACTION_DOWN and cleared after the first scroll callback, so only that callback
     * reports it as true.
     */
    public boolean justTouched;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    public boolean touching;
    public ScrollListener callbacks;
    /**
     * Taken from the pool here and returned in destroy; the touch methods must not run after
     * destroy.
     */
    public VelocityTracker velocityTracker = null;
    public ViewGroup touchInterceptionViewGroup;
    /**
     * Private copy of the previous move, used to compute the finger's vertical delta.
     */
    public MotionEvent lastEvent;
    /**
     * Set once the parent has taken a gesture, so later moves in that gesture return false without
     * re-dispatching.
     */
    public boolean intercepted;

    public ScrollDirection scrollDirection;

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * With no listener set, every override falls back to plain WebView handling.
     */
    public final boolean hasNoCallbacks() {
        return callbacks == null;
    }

    public int getCurrentScrollY(){
        return currentScrollY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (hasNoCallbacks()) {
            return super.onInterceptTouchEvent(ev);
        }

        // Only ACTION_DOWN is tracked here; interception itself is still left to WebView.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                justTouched = true;
                if (callbacks != null) callbacks.onDownMotionEvent();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState made by onSaveInstanceState; any other Parcelable throws
        // ClassCastException.
        SavedState ss = (SavedState) state;
        prevScrollY = ss.prevScrollY;
        currentScrollY = ss.currentScrollY;
        super.onRestoreInstanceState(ss.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.prevScrollY = prevScrollY;
        ss.currentScrollY = currentScrollY;
        return ss;
    }

    @Override
    public void onScrollChanged(final int l, final int t, final int old_l, final int old_t) {
        super.onScrollChanged(l, t, old_l, old_t);
        if (hasNoCallbacks()) {
            return;
        }
        // Both flags are read before justTouched is cleared, so the listener sees the touch state
        // as it was for this scroll.
        currentScrollY = t;
        boolean dragging = justTouched;
        boolean toBeStopped = touching;
        if (callbacks != null){
            callbacks.onScrollChanged(t, old_t, dragging, toBeStopped);
        }

        if (justTouched) {
            justTouched = false;
        }

        // ScrollUp
        if (prevScrollY < t) {
            scrollDirection = ScrollDirection.UP;
        }

        // ScrollDown
        else if (t < prevScrollY) {
            scrollDirection = ScrollDirection.DOWN;
        } else {
            scrollDirection = ScrollDirection.STOP;
            requestDisallowInterceptTouchEvent(true);
        }

        prevScrollY = t;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hasNoCallbacks()) {
            return super.onTouchEvent(event);
        }

        // Velocity is read for the pointer that caused this event.
        int touchedFingersId = event.getPointerId(event.getActionIndex());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                velocityTracker.addMovement(event);

                // A units value of 1000 gives velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity(touchedFingersId);
                float velocityY = velocityTracker.getYVelocity(touchedFingersId);
                // Parents may intercept only a fast horizontal fling. For example, vx 1500 and vy
                // 200 pass false, so a horizontal container can take the swipe.
                requestDisallowInterceptTouchEvent(
                        Math.abs(velocityY) > Math.abs(velocityX)
                                || Math.abs(velocityX) < 1000
                );
                // On the first move the event is compared with itself, so diffY is 0. Afterwards
                // the earlier copy is recycled and a new copy kept, since the framework may reuse
                // the event object.
                if (lastEvent == null) lastEvent = event;
                float diffY = event.getY() - lastEvent.getY();
                if (lastEvent != event) lastEvent.recycle();
                lastEvent = MotionEvent.obtainNoHistory(event);

                // Where the scroll top would land after following the finger. Example: scroll 0
                // with the finger 12 px lower gives -12, so the page is at its top and being
                // pulled down.
                float newWebViewTranslation = getCurrentScrollY() - diffY;
                if (newWebViewTranslation <= 0) {
                    if (intercepted) return false;

                    // Find the parent View that intercepts touch events.
                    float offsetX = 0;
                    float offsetY = 0;

                    ViewGroup parent = touchInterceptionViewGroup == null ? (ViewGroup) getParent() : touchInterceptionViewGroup;
                    // Adds each ancestor's position, less its scroll, up to the parent, turning
                    // view coordinates into parent coordinates.
                    for (View v = this; v != null && v != parent; v = (View) v.getParent()) {
                        offsetX += v.getLeft() - v.getScrollX();
                        offsetY += v.getTop() - v.getScrollY();
                    }

                    MotionEvent parentEvent = MotionEvent.obtainNoHistory(event);
                    parentEvent.offsetLocation(offsetX, offsetY);

                    // If the parent View wants to intercept touch events, pass ACTION_DOWN to the parent View
                    // in order to notify that a gesture has started.
                    if (parent.onInterceptTouchEvent(parentEvent)) {
                        intercepted = true;
                        parentEvent.setAction(MotionEvent.ACTION_DOWN);
                        post(new DispatchRunnable(parent, parentEvent));
                        return false;
                    }
                    // The parent declined, so the copy is freed and the WebView keeps the move.
                    parentEvent.recycle();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Ends the gesture so the next one may be intercepted again.
                intercepted = false;
                touching = false;
                ScrollDirection scrollDirection = this.scrollDirection;
                if (callbacks != null)callbacks.onUpOrCancelMotionEvent(scrollDirection);
                // Clear the tracker data
                velocityTracker.clear();
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // The parent is blocked until a move shows a fast horizontal fling or a pull at
                // the top.
                requestDisallowInterceptTouchEvent(true);
                // Clear the event data and reset the velocity
                if (lastEvent != null) lastEvent.recycle();
                lastEvent = null;
                velocityTracker.clear();
                velocityTracker.addMovement(event);
            }
            break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void destroy() {
        // The tracker came from the pool in the constructor and goes back to it here.
        if (velocityTracker != null) velocityTracker.recycle();
        // Nulled so a second destroy call does not recycle the tracker twice.
        velocityTracker = null;
        super.destroy();
    }

    public void setScrollViewCallbacks(ScrollListener callbacks) {
        this.callbacks = callbacks;
    }

    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        touchInterceptionViewGroup = viewGroup;
    }

    /**
     * Parcel order must match: writeToParcel writes prevScrollY then currentScrollY, and the
     * Parcel constructor reads them in the same order.
     */
    public static class SavedState extends BaseSavedState {
        public int prevScrollY;
        public int currentScrollY;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            prevScrollY = in.readInt();
            currentScrollY = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(prevScrollY);
            dest.writeInt(currentScrollY);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator() {
            @Override
            public SavedState createFromParcel(Parcel p) {
                return new SavedState(p);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    static public final int NONE = 0;
}
