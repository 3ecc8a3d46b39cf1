/*
 * ExoPlayer listener that drives StreamVideo's UI from playback state, using the library's state
 * codes 1 idle, 2 buffering, 3 ready and 4 ended. An error stops playback, shows a toast and
 * closes the activity. Ready sets up the seek bar, time texts and controls once per enabled flag.
 * Ended rewinds the player, shows the play icon and brings the controls back. The screen is kept
 * on while buffering or ready and allowed to sleep when idle or ended. All other callbacks are
 * empty.
 */
package app.chat;

import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrivio.phoenix.Activities.StreamVideo;
import com.norrivio.phoenix.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

public class StreamVideoPlayerListener implements Player.EventListener {
    public final StreamVideo video;

    public StreamVideoPlayerListener(StreamVideo streamVideo) {
        this.video = streamVideo;
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean flag) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        StreamVideo streamVideo = this.video;
        // stop(false) keeps the current media and position instead of resetting them, and finish
        // follows at once.
        streamVideo.player.stop(false);
        Toast.makeText(this.video, "This video can not be played.", Toast.LENGTH_SHORT).show();
        this.video.finish();
    }

    @Override
    public void onPlayerStateChanged(boolean flag, int state) {
        // The playWhenReady flag is not checked; only the state code decides which branch runs.
        if (state != 1) {
            if (state != 2) {
                if (state == 3) {
                    this.video.playerView.setKeepScreenOn(true);
                    StreamVideo streamVideo = this.video;
                    // enabled makes this setup one-shot: it is cleared first, so later ready
                    // events, such as after a seek, skip it until enabled is set again.
                    if (streamVideo.enabled) {
                        streamVideo.enabled = false;
                        // Resumes from currentDuration, the saved position in milliseconds.
                        streamVideo.player.seekTo(streamVideo.currentDuration);
                        // The raw duration in milliseconds is shown here; the ended branch later
                        // shows the formatted text with a leading "-".
                        streamVideo.remainingTimeText.setText(String.valueOf(streamVideo.player.getDuration()));
                        streamVideo.loadingProgress.animate().alpha(0.0f).setDuration(300).start();
                        // The seek bar's range is in milliseconds; the (int) cast holds durations
                        // up to Integer.MAX_VALUE ms, about 24.8 days.
                        streamVideo.seekBar.setMax((int) streamVideo.player.getDuration());
                        // Both updaters are posted to run almost at once, with 1 ms and 0 ms
                        // delays.
                        streamVideo.seekBar.postDelayed(streamVideo.progressUpdater, 1);
                        streamVideo.currentTimeText.postDelayed(streamVideo.timeUpdater, 0);
                        streamVideo.loadingProgress.postDelayed(new StreamVideoHideRunnable(streamVideo, 1), 300);
                        streamVideo.controlsLayout.animate().alpha(1.0f).setDuration(300).start();
                        // The 6000 ms auto-hide of the controls is scheduled only on the first
                        // ready with hasStarted false; after that the controls stay until
                        // something else hides them.
                        if (!streamVideo.hasStarted) {
                            streamVideo.hasStarted = true;
                            streamVideo.controlsLayout.postDelayed(new StreamVideoFadeRunnable(streamVideo, 1), 6000);
                        }
                    }
                } else if (state == 4) {
                    this.video.playerView.setKeepScreenOn(false);
                    StreamVideo streamVideo = this.video;
                    // Rewinding to 0 and turning off playWhenReady below leave the video paused at
                    // the start, so it does not restart on its own.
                    streamVideo.player.seekTo(0L);
                    streamVideo.seekBar.setProgress(0);
                    FloatingActionButton floatingActionButton = streamVideo.playPauseButton;
                    IconicsDrawable iconDrawable = new IconicsDrawable(streamVideo);
                    iconDrawable.icon(MaterialDesignIconic.Icon.gmi_play);
                    iconDrawable.color(IconicsColor.colorInt(ContextCompat.getColor(streamVideo, R.color.md_white_1000)));
                    iconDrawable.padding(IconicsSize.dp(2));
                    iconDrawable.size(IconicsSize.dp(20));
                    floatingActionButton.setImageDrawable(iconDrawable);
                    // Current time reads the rewound position, normally 0, and remaining time
                    // shows the whole length with a leading "-".
                    streamVideo.currentTimeText.setText(streamVideo.formatTime((int) streamVideo.player.getCurrentPosition()));
                    streamVideo.remainingTimeText.setText(new StringBuilder("-").append(streamVideo.formatTime((int) streamVideo.player.getDuration())).toString());
                    streamVideo.player.setPlayWhenReady(false);
                    // Visibility and alpha are both restored because the fade runnables leave
                    // these views transparent and GONE; either one alone would leave them unseen.
                    streamVideo.toolbar.setVisibility(View.VISIBLE);
                    streamVideo.controlsLayout.setVisibility(View.VISIBLE);
                    streamVideo.toolbar.animate().alpha(1.0f).setDuration(300).start();
                    streamVideo.controlsLayout.animate().alpha(1.0f).setDuration(300).start();
                }
            } else {
                this.video.playerView.setKeepScreenOn(true);
            }
        } else {
            this.video.playerView.setKeepScreenOn(false);
        }
    }

    @Override
    public void onPositionDiscontinuity(int value) {
    }

    @Override
    public void onRepeatModeChanged(int value) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onTimelineChanged(Timeline state, Object data, int code) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray info, TrackSelectionArray selection) {
    }

    @Override
    public void onLoadingChanged(boolean flag) {
    }
}
