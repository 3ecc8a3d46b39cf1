package chat;

import android.widget.Toast;

import com.norrivio.phoenix.Activities.PhotoActivity;
import com.norrivio.phoenix.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.chat.PhotoPanelTask;

/**
 * Runnable posted by PhotoActivity, beside PhotoPanelTask. Kind 0: the comments page is gone, so
 * the panel is collapsed to show the photo.
 * Kind 1: the first time, the comments panel is opened once and closed again to show it is there.
 * Kind 2: saving the photo failed.
 */
public final class PhotoViewerTask implements Runnable {

    public final PhotoActivity activity;
    public final int kind;

    public PhotoViewerTask(PhotoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            case 1:
                activity.prefs.edit().putBoolean("introducedPanel", true).apply();
                activity.panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                activity.panelLayout.postDelayed(new PhotoPanelTask(activity, 0), 1500);
                break;
            default:
                Toast.makeText(activity, activity.getString(R.string.photo_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
