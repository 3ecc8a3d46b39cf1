/*
 * Runnable for PhotoActivity that collapses the sliding panel in mode 0 and calls the activity's
 * pauseWebView in any other mode. The mode is fixed at construction, so callers can post either
 * action as a task.
 */
package app.chat;

import com.norrivio.phoenix.Activities.PhotoActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class PhotoPanelTask implements Runnable {

    public final PhotoActivity activity;
    public final int mode;

    public PhotoPanelTask(PhotoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {

        switch(mode){
            case 0:
                activity.panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            default:
                activity.pauseWebView();
                break;
        }
    }
}
