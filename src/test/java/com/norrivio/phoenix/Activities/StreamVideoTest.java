package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norrivio.phoenix.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Job 15: the full-screen player as DisplayActivity's mVideo bridge opens it (extras Url, Name). */
@RunWith(RobolectricTestRunner.class)
public class StreamVideoTest {
    private static final String VIDEO = "https://video.xx.fbcdn.net/v/talk.mp4";

    private StreamVideo open() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(120000, 0));
        StreamVideo video = Robolectric.buildActivity(StreamVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), StreamVideo.class).putExtra("Url", VIDEO)
                        .putExtra("Name", "Talk2026")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return video;
    }

    private ShadowMediaPlayer.State state(StreamVideo video) {
        return shadowOf(video.player.mediaPlayer).getState();
    }

    @Test
    public void playPauseSeekAndDownload() {
        StreamVideo video = open();
        assertEquals("Talk2026", video.getSupportActionBar().getTitle().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, state(video));
        assertEquals(120000, video.seekBar.getMax());

        video.playPauseButton.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(video));
        assertFalse(video.isPlaying());
        video.playPauseButton.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(video));
        assertTrue(video.isPlaying());

        // the user drags the seek bar to 1:30
        shadowOf(video.seekBar).getOnSeekBarChangeListener().onProgressChanged(video.seekBar, 90000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90000, video.player.D(), 200);
        assertEquals("01:30", video.currentTimeText.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        video.findViewById(R.id.download_button).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) video.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1 + firstId(downloads));
        assertEquals(VIDEO, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Video-Talk2026.mp4"));
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
    }

    private static long firstId(ShadowDownloadManager downloads) {
        for (long id = 0; id < 3; id++) {
            if (downloads.getRequest(id) != null) return id;
        }
        throw new AssertionError("no request");
    }

    @Test
    public void endRewindsAndDownloadAsksPermissionOnceThenWarnsOnRepeat() {
        StreamVideo video = open();
        assertEquals("00:00", video.formatTime(-5));
        assertEquals("59:59", video.formatTime(3599999));
        assertEquals("1:00:01", video.formatTime(3601000));

        // the end of the video: rewound, paused, play icon and the controls shown again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertFalse(video.isPlaying());
        assertEquals(0, video.player.D());
        assertEquals(0, video.seekBar.getProgress());
        assertEquals(View.VISIBLE, video.controlsLayout.getVisibility());
        assertEquals(View.VISIBLE, video.toolbar.getVisibility());
        video.playPauseButton.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(video));

        // no storage permission: the rationale, whose Authorize asks for it with request code 1
        video.findViewById(R.id.download_button).performClick();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(video).getLastRequestedPermission().requestCode);
        video.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowDownloadManager downloads = shadowOf((DownloadManager) video.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());

        // a second tap warns; its OK downloads again
        video.findViewById(R.id.download_button).performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals(1, downloads.getRequestCount());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, downloads.getRequestCount());
    }
}
