package app.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Activities.MainActivityTest;
import com.norrivio.phoenix.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 5: the home tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public final TestRule settle = MainActivityTest.SETTLE;

    private Uri[] picked;

    @Test
    public void homeTabLoadsFeedCountsReachBadgesAndChooserAnswersPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).edit().putString("doneIntro", "1")
                .putBoolean(app.getString(R.string.check), true).putLong("lastChanges", 1L).commit();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 420, null);
        shadowOf(Looper.getMainLooper()).idle();

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals("https://m.facebook.com/home.php?sk=h_chr", shadowOf(home.webView).getLastLoadedUrl());

        // pulling the feed down reloads it
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.swipeRefresh)).onRefresh();
        assertEquals(1, shadowOf(home.webView).getReloadInvocations());

        // each part of the feed that loads gets the videos' long-press peek (PeekDialogTest feeds its call)
        shadowOf(home.webView).getWebViewClient().onLoadResource(home.webView, "https://m.facebook.com/home.php");
        assertTrue(shadowOf(home.webView).getLastEvaluatedJavascript().contains("Home.peek("));

        // what the page's script hands to the "Home" bridge once it has loaded
        home.counts(12, 3, 1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView tabBadge = main.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.notificationCount);
        assertEquals("9+", tabBadge.getText().toString());
        assertEquals(12, main.unreadCount);
        assertEquals("3", main.friendBadge.getText().toString());
        assertEquals("1", main.messageBadge.getText().toString());

        // the page's file input gets the picked file
        shadowOf(home.webView).getWebChromeClient().onShowFileChooser(home.webView, v -> picked = v, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/7");
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, picked);
    }
}
