package scroll;

import com.norrivio.phoenix.Utils.Observable.ScrollDirection;

/**
 * Receives the scroll and touch events of an ObservableWebView.
 */
public interface ScrollListener {

    void onScrollChanged(int scrollY, int oldScrollY, boolean dragging, boolean toBeStopped);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollDirection scrollDirection);
}
