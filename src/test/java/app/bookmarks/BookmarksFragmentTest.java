package app.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.user.data.AccountEntity;

import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.LogoutActivity;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Activities.MainActivityTest;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Utils.Database.AppDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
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

/** Job 7: the menu tab lists the page's bookmarks and the saved accounts, and hands the account's name and picture to the main screen; an item opens, a switch swaps cookies. */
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
    public void tearDown() throws InterruptedException {
        MainActivityTest.settle();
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
        for (MenuRow item : new ArrayList<>(menu.items)) {
            titles.add(item.title);
        }
        return titles;
    }

    /** Glide has put the picture in, cropped to the view's size (the toolbar's avatar starts with the 48 px launcher icon). */
    private static boolean showsPicture(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == view.getWidth()) {
                return true;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    /** The toolbar's greeting and avatar, and the avatar menu's header, show the account's name and picture. */
    private static void showsProfile(MainActivity main) throws InterruptedException {
        assertEquals("https://m.facebook.com/g.png", main.defaultPrefs.getString("p", null));
        assertTrue(showsPicture(main.avatarView));
        assertEquals("Hello Dee!", ((TextView) main.findViewById(R.id.summary)).getText().toString());
        main.avatarView.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("Dee Doe", ((TextView) menu.findViewById(R.id.menuTitle)).getText().toString());
        assertTrue(showsPicture(menu.findViewById(R.id.menuAvatar)));
        menu.dismiss();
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
            // pulling down loads the same menu again in place of the one shown, and stops the spinner
            menu.swipeRefresh.setRefreshing(true);
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(menu.swipeRefresh)).onRefresh();
            for (int i = 0; i < 100 && !titles(menu).contains("Add Account"); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            MainActivityTest.settle();
            assertEquals(titles, titles(menu));
            assertFalse(menu.swipeRefresh.isRefreshing());

            // the current account is saved from the page and the cookies
            AccountEntity[] me1 = new AccountEntity[1];
            Thread query = new Thread(() -> me1[0] = AppDatabase.getInstance(app).userDao().getUserById("100"));
            query.start();
            query.join();
            AccountEntity me = me1[0];
            assertEquals("Dee Doe", me.name);
            assertTrue(me.userCookies.contains("c_user=100"));
            showsProfile(main);
            MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(restarted).receiveResult(shadowOf(restarted).getNextStartedActivity(), 420, null);
            shadowOf(Looper.getMainLooper()).idle();
            showsProfile(restarted);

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
    public void pageWhoseIconsFailGivesTheFallbackMenuAlone() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).edit()
                .putBoolean("isDialogLoggedIn", true).putString("doneIntro", "1").commit();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=100");
        // the first test's page, whose pictures the site can't give
        File pages = Files.createTempDirectory("site").toFile();
        File page = new File(pages, "bookmarks/flyout/body/index.html");
        page.getParentFile().mkdirs();
        Files.writeString(page.toPath(), Files.readString(new File("src/test/resources/site/BookmarksFragmentTest", "bookmarks/flyout/body/index.html").toPath()).replace("g.png", "none.png"));
        Site site = Site.start(pages);
        try {
            BookmarksFragment menu = openMenu(Robolectric.buildActivity(MainActivity.class).setup().get());
            List<String> titles = titles(menu);
            assertEquals(titles.toString(), "SUGGESTED", titles.get(1));
            assertFalse(titles.toString(), titles.contains("Favorites"));
            assertEquals("https://m.facebook.com/dee.doe", menu.items.get(0).url);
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
        assertNull(AppDatabase.getInstance(app).getUserById("100"));
        assertFalse(app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).getBoolean("isDialogLoggedIn", true));
    }
}
