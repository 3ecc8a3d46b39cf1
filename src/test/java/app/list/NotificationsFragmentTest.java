package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Activities.MainActivityTest;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import site.Site;

/** Job 6: the notifications tab lists the page's items, a row opens its link, the FAB marks all read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {
    @Rule
    public final TestRule settle = MainActivityTest.SETTLE;


    private static Site.Request await(Site site, String path) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Site.Request r : site.requests.toArray(new Site.Request[0])) {
                if (r.path.equals(path)) {
                    return r;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(path + " not requested: " + site.requests);
    }

    @Test
    public void tabListsNotificationsRowOpensLinkAndFabMarksRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).edit()
                .putBoolean("isDialogLoggedIn", true).putString("doneIntro", "1").putString("rekey1", "tok1").commit();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=100");
        Site site = Site.start(new File("src/test/resources/site/NotificationsFragmentTest"));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent splash = shadowOf(main).getNextStartedActivity();
            shadowOf(main).receiveResult(splash, 420, null);
            shadowOf(Looper.getMainLooper()).idle();
            main.pager.setCurrentItem(1, false);
            shadowOf(Looper.getMainLooper()).idle();

            NotificationsFragment tab = (NotificationsFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
            assertNotNull(tab);
            await(site, "/notifications.php");
            for (int i = 0; i < 100 && tab.items.size() < 2; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, tab.items.size());
            assertEquals("[11, 12]", tab.unreadIds.toString());

            // the FAB marks the unread ones read on the site
            main.actionFab.performClick();
            Site.Request read = await(site, "/a/jewel_notifications_read.php");
            assertEquals("11, 12", read.form.get("ids"));
            assertEquals("tok1", read.form.get("fb_dtsg"));

            // a row opens its link
            tab.recyclerView.measure(1080, 1920);
            tab.recyclerView.layout(0, 0, 1080, 1920);
            NotificationAdapter.ViewHolder row = (NotificationAdapter.ViewHolder) tab.recyclerView.findViewHolderForAdapterPosition(0);
            assertTrue(row.titleView.getText().toString().startsWith("Ann commented on your photo."));
            row.container.performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(DisplayActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("https://m.facebook.com/story.php?id=1", open.getStringExtra("url1"));
        } finally {
            site.stop();
        }
    }

    @Test
    public void emptyOrMissingPageListsNothingAndStopsTheSpinner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).edit()
                .putBoolean("isDialogLoggedIn", true).putString("doneIntro", "1").commit();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=100");
        File pages = java.nio.file.Files.createTempDirectory("empty").toFile();
        java.nio.file.Files.writeString(new File(pages, "notifications.php").toPath(), "<html><body></body></html>");
        Site site = Site.start(pages);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 420, null);
            shadowOf(Looper.getMainLooper()).idle();
            main.pager.setCurrentItem(1, false);
            shadowOf(Looper.getMainLooper()).idle();
            NotificationsFragment tab = (NotificationsFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
            await(site, "/notifications.php");
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, tab.items.size());
            assertFalse(tab.refreshLayout.isRefreshing());

            // a page the site can't give (404): pulling down loads again, and the spinner stops
            new File(pages, "notifications.php").delete();
            site.requests.clear();
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.refreshLayout)).onRefresh();
            assertTrue(tab.refreshLayout.isRefreshing());
            await(site, "/notifications.php");
            for (int i = 0; i < 50 && tab.refreshLayout.isRefreshing(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(tab.refreshLayout.isRefreshing());
        } finally {
            site.stop();
        }
    }
}
