/*
 * Keeps the album screen's sliding panel in step with its web view. When the panel settles
 * collapsed, dragging goes back to the activity's drag handle. When it settles expanded, the web
 * view loads the URL that pageToUrl gives for the pager's current page. The slide callback ignores
 * in-between offsets.
 */
package app.chat;

import android.view.View;
import android.webkit.WebView;

import com.norrivio.phoenix.Activities.AlbumActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class AlbumPanelListener implements SlidingUpPanelLayout.PanelSlideListener {

  public final AlbumActivity activity;

  public AlbumPanelListener(AlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPanelSlide(View panel, float slideOffset) {

  }

  @Override
  public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
    if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
      // Collapsing restores the separate handle as the drag view, undoing the web view drag view
      // that AlbumScrollListener sets while the page is scrolled to the top.
      activity.slidingPanel.setDragView(activity.dragView);

    } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
      // If the panel expands before the web view exists, nothing happens. The pager's current
      // index is the key, so page 2 loads pageToUrl.get(2).
      if (activity.webView != null) {
        // Load the current page's URL only if the web view is not already showing it
        if (!activity.webView.getUrl().equals(activity.pageToUrl.get(activity.viewPager.getCurrentItem()))) {
          activity.webView.loadUrl(activity.pageToUrl.get(activity.viewPager.getCurrentItem()));
        }
      }
    }
  }
}
