package app.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.user.data.AccountEntity;

import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.LogoutActivity;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Utils.Database.AppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import site.Site;

/** Job 7: the menu tab lists the page's bookmarks and the saved accounts; an item opens, a switch swaps cookies. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksFragmentTest {

    private static View row(BookmarksFragment menu, String title) {
        int pos = -1;
        for (int i = 0; i < menu.items.size(); i++) {
            if (title.equals(menu.items.get(i).title)) {
                pos = i;
            }
        }
        RecyclerView list = menu.recyclerView;
        list.scrollToPosition(pos);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return ((MenuAdapter.ItemHolder) list.findViewHolderForAdapterPosition(pos)).container;
    }

    @After
    public void tearDown() {
        // the app's database and Glide singletons outlive this test's application
        AppDatabase.INSTANCE = null;
        com.bumptech.glide.Glide.tearDown();
    }

    private static BookmarksFragment openMenu(MainActivity main) throws InterruptedException {
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 420, null);
        shadowOf(Looper.getMainLooper()).idle();
        main.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        BookmarksFragment menu = (BookmarksFragment) main.getSupportFragmentManager().findFragmentByTag("f2");
        assertNotNull(menu);
        for (int i = 0; i < 100 && !titles(menu).contains("Add Account"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return menu;
    }

    private static List<String> titles(BookmarksFragment menu) {
        List<String> titles = new ArrayList<>();
        for (MenuItem2 item : new ArrayList<>(menu.items)) {
            titles.add(item.title);
        }
        return titles;
    }

    @Test
    public void menuListsBookmarksAndAccountsItemOpensAndSwitchSwapsCookies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).edit()
                .putBoolean("isDialogLoggedIn", true).putString("doneIntro", "1").commit();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=100");
        CookieManager.getInstance().setCookie("https://m.facebook.com", "xs=abc");
        AccountEntity eve = new AccountEntity();
        eve.userId = "200";
        eve.name = "Eve";
        eve.userCookies = "c_user=200;xs=eve";
        eve.isOwner = true;
        Thread insert = new Thread(() -> AppDatabase.getInstance(app).userDao().insert(eve));
        insert.start();
        insert.join();
        Site site = Site.start(new File("src/test/resources/site/BookmarksFragmentTest"));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            BookmarksFragment menu = openMenu(main);
            List<String> titles = titles(menu);
            assertEquals("Dee Doe", menu.items.get(0).subtitle);
            assertTrue(titles.toString(), titles.contains("Favorites") && titles.contains("Groups") && titles.contains("Logout"));
            assertTrue(titles.toString(), titles.contains("Switch to Eve"));

            // the current account is saved from the page and the cookies
            AccountEntity[] me1 = new AccountEntity[1];
            Thread query = new Thread(() -> me1[0] = AppDatabase.getInstance(app).userDao().getUserById("100"));
            query.start();
            query.join();
            AccountEntity me = me1[0];
            assertEquals("Dee Doe", me.name);
            assertTrue(me.userCookies.contains("c_user=100"));

            row(menu, "Groups").performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(DisplayActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("https://m.facebook.com/groups/", open.getStringExtra("url1"));

            row(menu, "Switch to Eve").performClick();
            Intent logout = shadowOf(main).getNextStartedActivity();
            assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
            assertEquals("NotNull", logout.getStringExtra("change"));
            String cookies = CookieManager.getInstance().getCookie("https://m.facebook.com");
            assertTrue(cookies, cookies.contains("c_user=200") && !cookies.contains("c_user=100"));
            assertTrue(main.isFinishing());
        } finally {
            site.stop();
        }
    }

    @Test
    public void failedPageGivesFallbackMenuAndLogoutAsksThenLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).edit()
                .putBoolean("isDialogLoggedIn", true).putString("doneIntro", "1")
                .putString("nm", "Dee Doe, profile picture").putString("profileLink", "/dee.doe").commit();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=100");
        CookieManager.getInstance().setCookie("https://m.facebook.com", "xs=abc");
        // no site: the bookmarks page can't be had (trust its certificate before any connection)
        Site.trust();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BookmarksFragment menu = openMenu(main);
        List<String> titles = titles(menu);
        assertEquals("Dee Doe", menu.items.get(0).subtitle);
        assertEquals("https://m.facebook.com/dee.doe", menu.items.get(0).url);
        assertTrue(titles.toString(), titles.contains("Marketplace") && titles.contains("Logout") && titles.contains("Add Account"));

        row(menu, "Logout").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("YES, SIGN OUT", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent logout = shadowOf(main).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
        assertEquals("logout", logout.getStringExtra("url"));
        String cookies = CookieManager.getInstance().getCookie("https://m.facebook.com");
        assertTrue(String.valueOf(cookies), cookies == null || !cookies.contains("c_user=100"));
        assertTrue(main.isFinishing());
        // the account's row is gone, and with no other account saved the app is logged out
        assertNull(AppDatabase.getInstance(app).getUserByName("100"));
        assertFalse(app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).getBoolean("isDialogLoggedIn", true));
    }
}
