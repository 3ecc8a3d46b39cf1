package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.StreamVideo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 15: a long-pressed video opens the peek; releasing on full screen hands it to StreamVideo. */
@RunWith(RobolectricTestRunner.class)
public class PeekDialogTest {
    private static final String VIDEO = "https://video.xx.fbcdn.net/v/clip.mp4";
    // what the page's long-press script hands to the Home bridge
    private static final String JSON = "{\"videoID\":\"777\",\"playerFormat\":\"inline\",\"src\":\""
            + VIDEO.replace("/", "\\/") + "\",\"width\":320,\"height\":180,\"trackingNodes\":[]}";

    @Test
    public void peekPlaysAndFullScreenOpensPlayerAtPeekPosition() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(90000, 0));
        DisplayActivity activity = Robolectric.buildActivity(DisplayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class)
                        .putExtra("url1", "https://m.facebook.com/story.php?id=1")).setup().get();
        activity.peek(JSON);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        PeekDialog peek = activity.touchHandler;
        assertTrue(peek.dialog.isShowing());
        assertEquals(View.GONE, peek.progressBar.getVisibility());
        assertTrue(peek.playerIsPlaying);
        long position = peek.player.D();
        assertTrue(String.valueOf(position), position >= 2000);
        // the countdown the user sees: duration minus position, mm:ss
        String shown = peek.timeText.getText().toString();
        assertTrue(shown, shown.matches("01:2[6-9]"));

        int[] at = new int[2];
        peek.fullscreenContainer.getLocationOnScreen(at);
        int x = at[0] + peek.fullscreenContainer.getWidth() / 2, y = at[1] + peek.fullscreenContainer.getHeight() / 2;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamVideo.class.getName(), full.getComponent().getClassName());
        assertEquals(Uri.parse(VIDEO), full.getParcelableExtra("uri"));
        assertEquals("777", full.getStringExtra("name"));
        assertEquals(position, full.getLongExtra("currentDuration", -1));
        // the release also closes the peek
        assertNull(activity.touchHandler);
        assertTrue(!peek.dialog.isShowing());

        StreamVideo player = Robolectric.buildActivity(StreamVideo.class, full).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("777", player.getSupportActionBar().getTitle().toString());
        assertTrue(player.isPlaying());
        assertTrue(String.valueOf(player.player.D()), player.player.D() >= position);
    }
}
