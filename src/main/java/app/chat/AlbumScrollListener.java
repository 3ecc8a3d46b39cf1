/*
 * Switches the album panel's drag view on each scroll change of the web view; the down and
 * up/cancel motion callbacks do nothing.
 */
package app.chat;

import com.norrivio.phoenix.Activities.AlbumActivity;
import com.norrivio.phoenix.Utils.Observable.ScrollDirection;

import scroll.ScrollListener;

public class AlbumScrollListener implements ScrollListener {

  public final AlbumActivity activity;

  public AlbumScrollListener(AlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDownMotionEvent() {

  }

  @Override
  public void onScrollChanged(int l, int t, boolean scrolledDown, boolean scrolledUp) {
    // The web view's own getScrollY is read rather than the t argument, and it is stored on the
    // activity. At 0 the web view drags the panel; at 120 the handle does, so scrolling page
    // content leaves the panel in place.
    activity.unusedCount = activity.webView.getScrollY();
    // The panel is dragged by the web view only while it is scrolled to the top
    if (activity.unusedCount <= 0)
      activity.slidingPanel.setDragView(activity.webView);
    else
      activity.slidingPanel.setDragView(activity.dragView);
  }

  @Override
  public void onUpOrCancelMotionEvent(ScrollDirection scrollDirection) {

  }
}
