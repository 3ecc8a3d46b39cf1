package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.browser.HomeFragment;
import app.dialog.AsyncExecutor;
import app.dialog.FacebookWebController;
import app.user.data.AccountEntity;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Receiver.BroadcastReceiver14Days;
import com.norrivio.phoenix.Receiver.BroadcastReceiver7Days;
import com.norrivio.phoenix.Receiver.NotificationReceiver;
import com.norrivio.phoenix.Settings.BaseActivity;
import com.norrivio.phoenix.Utils.Database.AppDatabase;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import com.google.firebase.database.core.ZombieEventManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-4, 8 and 11 from the launcher activity, and the rules of its shell. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // the FAB menu's open state is static: it outlives an earlier test's application
        FacebookWebController.backEnabled = false;
    }

    /** Opens the launcher activity and hands it the splash's result. */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowActivity.IntentForResult splash = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Splash.class.getName(), splash.intent.getComponent().getClassName());
        assertEquals(420, splash.requestCode);
        assertEquals(splash.intent, shadowOf(main).getNextStartedActivity());
        shadowOf(main).receiveResult(splash.intent, 420, null);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private MainActivity startLoggedIn() {
        prefs.edit().putString("doneIntro", "1").putBoolean(app.getString(R.string.check), true).commit();
        return start();
    }

    @After
    public void tearDown() throws InterruptedException {
        settle();
        // the app's database singleton outlives this test's application
        AppDatabase.INSTANCE = null;
    }

    /** Lets the Menu tab's load on the app's executor end within this test, not in the next one's set-up. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor executor = AsyncExecutor.getInstance().executor;
        for (int i = 0; i < 200 && executor.getActiveCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** settle() after each test of a class that starts the main screen. */
    public static final TestRule SETTLE = new ExternalResource() {
        @Override
        protected void after() {
            try {
                settle();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    };

    /** A finger's tap on the middle of the view where the screen shows it. */
    public static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void saveAccount(String id, String name) throws InterruptedException {
        AccountEntity account = new AccountEntity();
        account.userId = id;
        account.name = name;
        account.userCookies = "c_user=" + id + ";xs=" + name;
        account.isOwner = true;
        Thread insert = new Thread(() -> AppDatabase.getInstance(app).userDao().insert(account));
        insert.start();
        insert.join();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private long alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm.triggerAtTime;
            }
        }
        return -1;
    }

    @Test
    public void newInstallGoesFromSplashToIntro() {
        MainActivity main = start();
        ShadowActivity.IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(IntroActivity.class.getName(), intro.intent.getComponent().getClassName());
        assertEquals(421, intro.requestCode);
        assertEquals(1, prefs.getInt("promoLaunch", 0));
    }

    @Test
    public void loginDialogOpensLoginPageAndHomePageCompletesLogin() {
        MainActivity main = start();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 421, null);
        AlertDialog ask = latestDialog();
        assertEquals(app.getString(R.string.please_login), ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog login = latestDialog();
        assertTrue(login.isShowing());
        WebView web = login.findViewById(R.id.innerWeb);
        assertEquals("https://m.facebook.com/login", shadowOf(web).getLastLoadedUrl());

        web.loadUrl("https://m.facebook.com/home.php?ref=login");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean(app.getString(R.string.check), false));
        assertFalse(login.isShowing());
        assertEquals(3, main.tabLayout.getTabCount());
        assertTrue(alarmFor(NotificationReceiver.class) > 0);
    }

    @Test
    public void loggedInStartShowsThreeTabsAndToolbarActions() {
        MainActivity main = startLoggedIn();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(3, main.tabLayout.getTabCount());
        assertEquals(3, main.pager.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.label_notifications), main.tabLayout.getTabAt(1).getText().toString());
        assertNotNull(main.messageBadge);
        assertNotNull(main.friendBadge);
        main.toolbar.getMenu().findItem(R.id.menuMessages).getActionView().performClick();
        assertEquals(MessagesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.toolbar.getMenu().findItem(R.id.menuFriends).getActionView().performClick();
        assertEquals(FriendsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedScreenLeavesNoKeysListener() {
        int listeners = ZombieEventManager.getInstance().globalEventRegistrations.size();
        startLoggedIn();
        assertEquals(listeners + 1, ZombieEventManager.getInstance().globalEventRegistrations.size());
        controller.destroy();
        assertEquals(listeners, ZombieEventManager.getInstance().globalEventRegistrations.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabIconsDrawTheirGlyphs() {
        MainActivity main = startLoggedIn();
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            IIcon icon = ((IconicsDrawable) main.tabLayout.getTabAt(i).getIcon()).getIcon();
            Paint paint = new Paint();
            paint.setTypeface(icon.getTypeface().getRawTypeface());
            assertTrue(icon.getName(), paint.hasGlyph(String.valueOf(icon.getCharacter())));
        }
    }

    @Test
    public void avatarMenuShowsNameAndTogglesFeedOrder() {
        prefs.edit().putLong("lastChanges", 1L).putString("nm", "Ann Lee, profile picture").commit();
        MainActivity main = startLoggedIn();
        main.avatarView.performClick();
        AlertDialog menu = latestDialog();
        assertEquals("Ann Lee", ((TextView) menu.findViewById(R.id.menuTitle)).getText().toString());
        assertEquals("Top Stories", ((TextView) menu.findViewById(R.id.menuSubtitle)).getText().toString());
        // with no other account saved there is no row to switch to it
        assertEquals(View.GONE, menu.findViewById(R.id.notificationsSection).getVisibility());
        menu.findViewById(R.id.profile).performClick();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals("https://m.facebook.com/home.php?sk=h_nor", shadowOf(home.webView).getLastLoadedUrl());
        assertEquals(0, prefs.getInt("feedSorting", 1));
        assertFalse(menu.isShowing());

        // the dark switch turns the dark theme on and rebuilds the screen
        main.avatarView.performClick();
        ((SwitchCompat) latestDialog().findViewById(R.id.settingsSwitch)).setChecked(true);
        assertTrue(prefs.getBoolean(app.getString(R.string.pref_dark_theme_key), false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutWithAnotherAccountSavedSwitchesToIt() throws Exception {
        prefs.edit().putLong("lastChanges", 1L).commit();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=100");
        CookieManager.getInstance().setCookie("https://m.facebook.com", "xs=Dee");
        saveAccount("100", "Dee");
        saveAccount("200", "Eve");
        MainActivity main = startLoggedIn();
        main.avatarView.performClick();
        AlertDialog menu = latestDialog();
        View switchRow = menu.findViewById(R.id.notificationsSection);
        for (int i = 0; i < 100 && switchRow.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, switchRow.getVisibility());
        assertEquals("Eve", ((TextView) switchRow.findViewById(R.id.greeting)).getText().toString());

        menu.findViewById(R.id.exit).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent logout = shadowOf(main).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
        assertEquals("logout", logout.getStringExtra("url"));
        String cookies = CookieManager.getInstance().getCookie("https://m.facebook.com");
        assertTrue(cookies, cookies.contains("c_user=200") && !cookies.contains("c_user=100"));
        assertNull(AppDatabase.getInstance(app).getUserById("100"));
        assertEquals("Eve", AppDatabase.getInstance(app).getOwnerUser().name);
        // the main screen opened afterwards is logged in
        assertEquals(3, start().tabLayout.getTabCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeFabItemsShowAboveTheBarAndTakeTheirTaps() {
        prefs.edit().putLong("lastChanges", 1L).commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startLoggedIn();
        FacebookWebController fab = main.fabMenu;
        tap(main, fab.menuButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(main, fab.editButton);
        assertTrue(fab.dialog.isShowing());
        fab.dialog.dismiss();
        AlertDialog compose = fab.dialog;
        tap(main, fab.menuButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(main, fab.imageButton);
        assertTrue(fab.dialog != compose && fab.dialog.isShowing());
        fab.dialog.dismiss();
        tap(main, fab.menuButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(main, fab.settingsButton);
        assertEquals(BaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changelogShowsOncePerVersion() {
        startLoggedIn();
        AlertDialog changelog = latestDialog();
        assertTrue(changelog.isShowing());
        assertEquals("CLOSE", changelog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(1L, prefs.getLong("lastChanges", 0L));
        changelog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        startLoggedIn();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private AlertDialog rate(float stars) {
        prefs.edit().putInt("launchTime", 4).putLong("lastChanges", 1L).commit();
        startLoggedIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        AlertDialog review = latestDialog();
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(stars);
        review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getInt("launchTime", -1));
        return latestDialog();
    }

    @Test
    public void fourStarsLeadToStoreFewerToFeedbackMail() {
        AlertDialog store = rate(4f);
        assertEquals(app.getString(R.string.store_link_title), ((TextView) store.findViewById(R.id.title)).getText().toString());
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent listing = shadowOf(app).getNextStartedActivity();
        assertTrue(listing.getDataString(), listing.getDataString().endsWith("details?id=" + app.getPackageName()));
        assertTrue(prefs.getBoolean("noRating", false));

        prefs.edit().putBoolean("noRating", false).commit();
        AlertDialog mail = rate(3f);
        mail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", send.getScheme());
        assertEquals(app.getString(R.string.feedback_email), send.getData().getSchemeSpecificPart());
    }

    @Test
    public void missingExactAlarmPermissionAsksForIt() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        prefs.edit().putLong("lastChanges", 1L).commit();
        MainActivity main = startLoggedIn();
        AlertDialog ask = latestDialog();
        assertTrue(((TextView) ask.findViewById(R.id.message)).getText().toString().contains("Alarm permissions"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void startArmsSevenAndFourteenDayReminders() {
        // once the tips have all been shown only the 14-day reminder is armed
        prefs.edit().putBoolean("done4Ntfs", true).commit();
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, alarms().size());
        assertTrue(alarmFor(BroadcastReceiver14Days.class) >= before + 14 * AlarmManager.INTERVAL_DAY);

        prefs.edit().putBoolean("done4Ntfs", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, alarms().size());
        long seven = alarmFor(BroadcastReceiver7Days.class) - before;
        assertTrue(seven >= 7 * AlarmManager.INTERVAL_DAY && seven < 8 * AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void ratingPromptNeedsFiveStartsThenThreeMinutes() {
        prefs.edit().putInt("launchTime", 3).putLong("lastChanges", 1L).commit();
        startLoggedIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertNull(ShadowDialog.getLatestDialog());
        startLoggedIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(latestDialog().findViewById(R.id.ratingBar));

        // "noRating" stops the count
        ShadowDialog.reset();
        prefs.edit().putBoolean("noRating", true).putInt("launchTime", 4).commit();
        startLoggedIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(4, prefs.getInt("launchTime", 0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationsExtraBackAndChangedSetting() {
        prefs.edit().putLong("lastChanges", 1L).commit();
        MainActivity main = startLoggedIn();
        main.onNewIntent(new Intent(app, MainActivity.class).putExtra("notifications", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.pager.getCurrentItem());
        assertEquals(1, main.tabLayout.getSelectedTabPosition());

        // the search overlay draws above the bar: its back arrow takes a tap
        main.toolbar.getMenu().findItem(R.id.menuSearch).getActionView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(main, main.findViewById(R.id.backIco));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.searchContainer.getVisibility());

        // Back: first the search overlay, then the first tab
        main.toolbar.getMenu().findItem(R.id.menuSearch).getActionView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.searchContainer.getVisibility());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.searchContainer.getVisibility());
        assertEquals(1, main.pager.getCurrentItem());
        main.onBackPressed();
        assertEquals(0, main.pager.getCurrentItem());
        assertFalse(main.isFinishing());

        // a changed setting rebuilds the screen on return
        prefs.edit().putString("pref_textSize", "120").commit();
        main.onPause();
        main.onResume();
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
