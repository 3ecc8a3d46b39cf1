/*
 * Runnable that hides StreamVideo's toolbar and controls. Kinds 0 and 1 fade both to transparent
 * over 300 ms, then post a second runnable 300 ms later that sets both to GONE, so they leave the
 * layout only after the fade ends. Any other kind sets them GONE at once.
 */
package app.chat;

import android.view.View;
import com.norrivio.phoenix.Activities.StreamVideo;

import java.util.Objects;

public final class StreamVideoFadeRunnable implements Runnable {
    public final int kind;
    public final StreamVideo video;

    public StreamVideoFadeRunnable(StreamVideo streamVideo, int kind) {
        this.kind = kind;
        this.video = streamVideo;
    }

    public final void run() {
        switch (this.kind) {
            case 0: {
                StreamVideo streamVideo = this.video;
                Objects.requireNonNull(streamVideo);
                streamVideo.toolbar.animate().alpha(0.0f).setDuration(300).start();
                streamVideo.controlsLayout.animate().alpha(0.0f).setDuration(300).start();
                // Kind 0 uses StreamVideoHideRunnable kind 2 and kind 1 uses this class's kind 2;
                // both reach a default branch that sets the same two views GONE.
                streamVideo.toolbar.postDelayed(new StreamVideoHideRunnable(streamVideo, 2), 300);
                return;
            }
            case 1: {
                StreamVideo streamVideo = this.video;
                streamVideo.toolbar.animate().alpha(0.0f).setDuration(300).start();
                streamVideo.controlsLayout.animate().alpha(0.0f).setDuration(300).start();
                streamVideo.toolbar.postDelayed(new StreamVideoFadeRunnable(streamVideo, 2), 300);
                return;
            }
            default: {
                StreamVideo streamVideo = this.video;
                streamVideo.toolbar.setVisibility(View.GONE);
                streamVideo.controlsLayout.setVisibility(View.GONE);
                return;
            }
        }
    }
}
