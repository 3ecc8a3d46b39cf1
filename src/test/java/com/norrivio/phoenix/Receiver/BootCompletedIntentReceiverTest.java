package com.norrivio.phoenix.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 24: after boot a logged-in user's poller and the 7-day tip chain are armed again. */
@RunWith(RobolectricTestRunner.class)
public class BootCompletedIntentReceiverTest {

    @Test
    public void bootRearmsPollerAndTipChain() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).edit()
                .putBoolean("isDialogLoggedIn", true).putString("interval_pref", "1800000").commit();
        long now = System.currentTimeMillis();
        new BootCompletedIntentReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        Map<String, Long> armed = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            armed.put(shadowOf(a.operation).getSavedIntent().getComponent().getClassName(), a.getTriggerAtMs() - now);
        }
        assertEquals(2, armed.size());
        long poll = armed.get(NotificationReceiver.class.getName());
        assertTrue(poll >= 1800000 && poll < 1800000 + 60000);
        long tips = armed.get(BroadcastReceiver7Days.class.getName());
        assertTrue(tips >= 604800000L && tips < 604800000L + 60000);
    }
}
