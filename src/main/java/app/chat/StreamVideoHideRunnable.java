/*
 * Runnable that hides parts of StreamVideo's UI by kind: kind 1 sets the loading indicator GONE,
 * and kind 0 and every other value set the toolbar and controls GONE. StreamVideoPlayerListener
 * posts kind 1 300 ms after starting the loading indicator's fade, when that 300 ms fade has
 * ended.
 */
package app.chat;

import android.view.View;
import com.norrivio.phoenix.Activities.StreamVideo;

public final class StreamVideoHideRunnable implements Runnable {
    public final int kind;
    public final StreamVideo video;

    public StreamVideoHideRunnable(StreamVideo streamVideo, int kind) {
        this.kind = kind;
        this.video = streamVideo;
    }

    public final void run() {
        switch (this.kind) {
            case 0: {
                StreamVideo streamVideo = this.video;
                streamVideo.toolbar.setVisibility(View.GONE);
                streamVideo.controlsLayout.setVisibility(View.GONE);
                return;
            }
            case 1:
                this.video.loadingProgress.setVisibility(View.GONE);
                return;
            default: {
                StreamVideo streamVideo = this.video;
                streamVideo.toolbar.setVisibility(View.GONE);
                streamVideo.controlsLayout.setVisibility(View.GONE);
                return;
            }
        }
    }
}
