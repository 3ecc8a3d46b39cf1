package com.norrivio.phoenix.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.tabs.TabLayout;
import com.norrivio.phoenix.Activities.MainActivityTest;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Receiver.BootCompletedIntentReceiver;
import com.norrivio.phoenix.Receiver.NotificationReceiver;
import com.norrivio.phoenix.Receiver.NotificationReceiverTest;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.about.AboutFragment;
import app.about.NotificationSettingsFragment;
import app.about.SettingsFragment;

import site.Site;

/** Job 20: settings open on three tabs; a switch, the interval, quiet hours and the appearance rows write their prefs and the poller's alarm. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);

    private BaseActivity open() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        BaseActivity settings = Robolectric.buildActivity(BaseActivity.class, new Intent(app, BaseActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static void pick(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnThreeTabsAndASwitchWritesItsPref() {
        BaseActivity settings = open();
        TabLayout tabs = settings.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertNull("the tabs keep the icon colours the code gives them", tabs.getTabIconTint());
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("f0") instanceof NotificationSettingsFragment);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("f2") instanceof AboutFragment);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("f1") instanceof SettingsFragment);
        // each appearance row opens its own choices and shows its own value
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        MainActivityTest.tap(settings, settings.findViewById(R.id.themeText));
        ShadowDialog.getLatestDialog().findViewById(R.id.algnleft_small).performClick();
        MainActivityTest.tap(settings, settings.findViewById(R.id.bottombarText));
        ShadowDialog.getLatestDialog().findViewById(R.id.grey_and).performClick();
        assertTrue(prefs.getBoolean("isBottomBar", false));
        MainActivityTest.tap(settings, settings.findViewById(R.id.bottombarText));
        ShadowDialog.getLatestDialog().findViewById(R.id.blue_and).performClick();
        assertEquals("Material", prefs.getString("theme", null));
        assertEquals("Android", prefs.getString("layout", null));
        assertFalse(prefs.getBoolean("isBottomBar", true));
        assertEquals("Material", ((TextView) settings.findViewById(R.id.themeText)).getText().toString());
        assertEquals("Android", ((TextView) settings.findViewById(R.id.bottombarText)).getText().toString());

        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.vibration_switch).performClick();
        assertFalse(prefs.getBoolean("vibrate", true));
    }

    @Test
    public void intervalAndQuietHoursSetThePollersAlarm() {
        BaseActivity settings = open();
        long lastCheck = System.currentTimeMillis() - 60000;
        prefs.edit().putBoolean("ntf_last_status", true).putLong("last_check", lastCheck).commit();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        AppCompatSpinner interval = settings.findViewById(R.id.interval_spinner);
        interval.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("120000", prefs.getString("interval_pref", null));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertEquals(NotificationReceiver.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(Math.abs(lastCheck + 120000 - next.getTriggerAtMs()) < 1000);

        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        settings.findViewById(R.id.quiet_start_container).performClick();
        pick(Math.max(hour - 1, 0), 0);
        pick(Math.min(hour + 1, 23), 59);
        Calendar end = (Calendar) now.clone();
        end.set(Calendar.HOUR_OF_DAY, Math.min(hour + 1, 23));
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        assertEquals(end.getTimeInMillis(), prefs.getLong("endingTime", 0));
        assertTrue(prefs.getLong("startingTime", Long.MAX_VALUE) <= now.getTimeInMillis());
        assertTrue(prefs.getBoolean("quietHours", false));

        settings.findViewById(R.id.quiet_hours_container).performClick();
        boolean endArmed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Android 12+ refuses a PendingIntent that states no mutability (the app targets 34)
            endArmed |= alarm.getTriggerAtMs() == end.getTimeInMillis() && shadowOf(alarm.operation).isImmutable()
                    && shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(NotificationReceiver.class.getName());
        }
        assertTrue(endArmed);

        // Android 12+ without the exact alarm permission: an exact alarm would throw, so the poller's is inexact
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        interval.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pollers());
        assertNotEquals(ShadowAlarmManager.WINDOW_EXACT, alarms.peekNextScheduledAlarm().getWindowLengthMs());
    }

    private int pollers() {
        int n = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            n += shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(NotificationReceiver.class.getName()) ? 1 : 0;
        }
        return n;
    }

    private void poll() throws Exception {
        NotificationReceiverTest.fire(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void masterSwitchStopsAndRestartsThePoller() throws Exception {
        prefs.edit().putBoolean("isDialogLoggedIn", true).commit();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=100");
        new BootCompletedIntentReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        BaseActivity settings = open();
        ((AppCompatSpinner) settings.findViewById(R.id.interval_spinner)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pollers());

        settings.findViewById(R.id.service_enabler).performClick();
        assertEquals(0, pollers());
        settings.findViewById(R.id.service_enabler).performClick();
        assertEquals(1, pollers());

        // switched off, a receiver run fetches and posts nothing
        settings.findViewById(R.id.service_enabler).performClick();
        Site site = Site.start(new File("src/test/resources/site/NotificationReceiverTest"));
        try {
            poll();
            assertTrue(site.requests.toString(), site.requests.isEmpty());
            assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

            // master back on, then messages alone: site off, messages off (the master goes off),
            // master on, messages on: the poll is armed again and a run posts the messages
            for (int id : new int[]{R.id.service_enabler, R.id.facebook_switcher, R.id.messsages_switcher, R.id.service_enabler, R.id.messsages_switcher}) {
                settings.findViewById(id).performClick();
            }
            assertEquals(1, pollers());
            poll();
            List<String> channels = new ArrayList<>();
            for (int i = 0; i < 100 && channels.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                    channels.add(n.getChannelId());
                }
            }
            assertEquals(Arrays.asList("M2"), channels);
        } finally {
            site.stop();
        }
    }

    @Test
    public void downloadFolderChoiceWritesStoragePath() {
        new File(Environment.getExternalStorageDirectory(), "MyPics").mkdirs();
        BaseActivity settings = open();
        TabLayout tabs = settings.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.chatdownload).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(java.util.Arrays.asList(shadowOf(chooser).getItems()).indexOf("MyPics"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/MyPics", prefs.getString("storagePath", null));
        assertEquals("/MyPics", ((TextView) settings.findViewById(R.id.extra)).getText().toString());
    }
}
