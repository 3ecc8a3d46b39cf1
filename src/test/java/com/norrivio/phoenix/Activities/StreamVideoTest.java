package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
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
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Job 15: the full-screen player as DisplayActivity's mVideo bridge opens it (extras Url, Name). */
@RunWith(RobolectricTestRunner.class)
public class StreamVideoTest {
    private static final String VIDEO = "https://video.xx.fbcdn.net/v/talk.mp4";
    private StreamVideo video;
    private ShadowDownloadManager downloads;

    private void open() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(120000, 0));
        video = Robolectric.buildActivity(StreamVideo.class, new Intent(RuntimeEnvironment.getApplication(), StreamVideo.class)
                .putExtra("Url", VIDEO).putExtra("Name", "Talk2026")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        downloads = shadowOf(video.getSystemService(DownloadManager.class));
    }

    private State state() {
        return shadowOf(video.player.mediaPlayer).getState();
    }

    private void tap(int id) {
        video.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playPauseSeekAndDownload() {
        open();
        assertEquals("Talk2026", video.getSupportActionBar().getTitle().toString());
        assertEquals(State.STARTED, state());
        assertEquals(120000, video.seekBar.getMax());
        tap(R.id.play_pause_button);
        assertEquals(State.PAUSED, state());
        tap(R.id.play_pause_button);
        assertEquals(State.STARTED, state());

        // the user drags the seek bar to 1:30
        shadowOf(video.seekBar).getOnSeekBarChangeListener().onProgressChanged(video.seekBar, 90000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90000, video.player.getCurrentPosition(), 200);
        assertEquals("01:30", video.currentTimeText.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(R.id.download_button);
        assertEquals(1, downloads.getRequestCount());
        assertEquals(VIDEO, shadowOf(downloads.getRequest(0)).getUri().toString());
        assertTrue(shadowOf(downloads.getRequest(0)).getDestination().getPath().endsWith("/Video-Talk2026.mp4"));
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endRewindsAndDownloadAsksPermissionThenWarnsOnRepeat() {
        open();
        assertEquals("00:00", video.formatTime(-5));
        assertEquals("59:59", video.formatTime(3599999));
        assertEquals("1:00:01", video.formatTime(3601000));

        // the end of the video: rewound, paused, the controls shown again; play starts it over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertFalse(video.isPlaying());
        assertEquals(0, video.player.getCurrentPosition());
        assertEquals(0, video.seekBar.getProgress());
        assertEquals(View.VISIBLE, video.controlsLayout.getVisibility());
        tap(R.id.play_pause_button);
        assertEquals(State.STARTED, state());

        // no storage permission: a rationale whose Authorize asks for it with request code 1
        tap(R.id.download_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(video).getLastRequestedPermission().requestCode);
        video.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, downloads.getRequestCount());

        // a second tap warns first; its OK downloads again
        tap(R.id.download_button);
        assertEquals(1, downloads.getRequestCount());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, downloads.getRequestCount());
    }
}
