package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Activities.MainActivityTest;
import com.norrivio.phoenix.Activities.StreamVideo;
import com.norrivio.phoenix.R;

import java.time.Duration;

import app.browser.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Job 15: a long-pressed video opens the peek; the finger lifted on full screen or download, or anywhere on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class PeekDialogTest {
    @Rule
    public final TestRule settle = MainActivityTest.SETTLE;

    private static final String VIDEO = "https://video.xx.fbcdn.net/v/clip.mp4";
    // what the page's long-press script hands to the Home bridge
    private static final String JSON = "{\"videoID\":\"777\",\"playerFormat\":\"inline\",\"src\":\""
            + VIDEO.replace("/", "\\/") + "\",\"width\":320,\"height\":180,\"trackingNodes\":[]}";
    private DisplayActivity activity;

    private PeekDialog peek(String json) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(90000, 0));
        if (activity == null) activity = Robolectric.buildActivity(DisplayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DisplayActivity.class).putExtra("url1", "https://m.facebook.com/story.php?id=1")).setup().get();
        activity.peek(json);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity.peekDialog;
    }

    /** The finger moves onto the view and is lifted there. */
    private void release(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertNull(activity.peekDialog);
    }

    @Test
    public void peekPlaysAndFullScreenOpensPlayerAtPeekPosition() {
        PeekDialog peek = peek(JSON);
        assertTrue(peek.dialog.isShowing() && peek.playerIsPlaying);
        assertEquals(View.GONE, peek.progressBar.getVisibility());
        long position = peek.player.getCurrentPosition();
        assertTrue(position >= 2000);
        // the countdown the user sees: duration minus position
        assertTrue(peek.timeText.getText().toString().matches("01:2[6-9]"));

        release(peek.fullscreenContainer);
        assertFalse(peek.dialog.isShowing());
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamVideo.class.getName(), full.getComponent().getClassName());
        assertEquals(Uri.parse(VIDEO), full.getParcelableExtra("uri"));
        assertEquals(position, full.getLongExtra("currentDuration", -1));

        StreamVideo player = Robolectric.buildActivity(StreamVideo.class, full).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("777", player.getSupportActionBar().getTitle().toString());
        assertTrue(player.isPlaying() && player.player.getCurrentPosition() >= position);
    }

    @Test
    public void releaseOnDownloadEnqueuesVideoToDownloadsOrStoragePath() {
        release(peek(JSON).downloadContainer);
        ShadowDownloadManager downloads = shadowOf(activity.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(VIDEO, shadowOf(downloads.getRequest(0)).getUri().toString());
        assertTrue(shadowOf(downloads.getRequest(0)).getDestination().getPath().endsWith("/Download/Video-777.mp4"));
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());

        // with a chosen folder: into the app's files first, and a receiver waits to copy it there
        activity.getSharedPreferences(activity.getString(R.string.shared_prefs_key), 0).edit()
                .putString("storagePath", "/Movies/Saved").commit();
        release(peek(JSON).downloadContainer);
        String dest = shadowOf(downloads.getRequest(1)).getDestination().getPath();
        assertTrue(dest, dest.endsWith("/Movies/Saved/Video-777.mp4") && !dest.contains("/Download/"));
        boolean waiting = false;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            waiting |= w.getBroadcastReceiver() instanceof DownloadReceiver;
        }
        assertTrue(waiting);
    }

    @Test
    public void peekOnTheHomeTabGivesTheTabsBackTheirSwipe() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).edit().putString("doneIntro", "1")
                .putBoolean(app.getString(R.string.check), true).putLong("lastChanges", 1L).commit();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 420, null);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(90000, 0));
        home.peek(JSON);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(home.peekDialog.dialog.isShowing());
        assertFalse(main.pager.isUserInputEnabled() || home.swipeRefresh.isEnabled());

        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertNull(home.peekDialog);
        assertTrue(main.pager.isUserInputEnabled() && home.swipeRefresh.isEnabled());
    }

    @Test
    public void unescapedSrcClosesPeekWithToast() {
        PeekDialog peek = peek(JSON.replace("\\/", "/"));
        assertEquals("", peek.videoUrl);
        assertEquals("This video can not be played.", ShadowToast.getTextOfLatestToast());
        assertFalse(peek.dialog.isShowing());
    }
}
