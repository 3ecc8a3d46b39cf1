package com.norrivio.phoenix.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Settings.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 26: the 7-day tips (re-armed until the fourth) and the 14-day reminder. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiver7DaysTest {

    @Test
    public void tipsRotateAndRearmThenStopAndReminderOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager nm = shadowOf(manager);
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        prefs.edit().putInt("7daysNtfs", 1).commit();
        long now = System.currentTimeMillis();
        new BroadcastReceiver7Days().onReceive(app, new Intent(app, BroadcastReceiver7Days.class));
        Notification tip = nm.getNotification(7);
        assertTrue(tip.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Chat Heads"));
        assertEquals(BaseActivity.class.getName(), shadowOf(tip.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(2, prefs.getInt("7daysNtfs", 0));
        ShadowAlarmManager.ScheduledAlarm next = am.getNextScheduledAlarm();
        assertEquals(BroadcastReceiver7Days.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(next.getTriggerAtMs() - now >= 604800000L);

        // after the fourth tip the chain ends
        manager.cancelAll();
        prefs.edit().putInt("7daysNtfs", 4).commit();
        new BroadcastReceiver7Days().onReceive(app, new Intent(app, BroadcastReceiver7Days.class));
        assertNull(nm.getNotification(7));
        assertNull(am.getNextScheduledAlarm());
        assertTrue(prefs.getBoolean("done4Ntfs", false));

        new BroadcastReceiver14Days().onReceive(app, new Intent(app, BroadcastReceiver14Days.class));
        Notification reminder = nm.getNotification(14);
        assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("two weeks"));
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
