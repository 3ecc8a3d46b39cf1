package com.norrivio.phoenix.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.tabs.TabLayout;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Receiver.NotificationReceiver;

import java.util.Calendar;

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

/** Job 20: settings open on three tabs; a switch, the interval and quiet hours write their prefs and the poller's alarm. */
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
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("f0") instanceof NotificationSettingsFragment);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("f2") instanceof AboutFragment);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("f1") instanceof SettingsFragment);

        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.vibration_switch).performClick();
        assertFalse(prefs.getBoolean("vibrate", true));
    }

    @Test
    public void intervalAndQuietHoursSetThePollersAlarm() {
        prefs.edit().putBoolean("ntf_last_status", true).putLong("last_check", System.currentTimeMillis() - 60000).commit();
        BaseActivity settings = open();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        AppCompatSpinner interval = settings.findViewById(R.id.interval_spinner);
        long before = System.currentTimeMillis();
        interval.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("120000", prefs.getString("interval_pref", null));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) System.out.println("ALARM " + a.getTriggerAtMs() + " " + shadowOf(a.operation).getRequestCode() + " " + shadowOf(a.operation).getSavedIntent() + " now " + before);
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertEquals(NotificationReceiver.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(next.getTriggerAtMs() + " vs " + before, Math.abs(next.getTriggerAtMs() - (before + 60000)) < 5000);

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
        assertEquals(end.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }
}
