/*
 * After a device boot, restores two alarm chains, since AlarmManager alarms do not survive a
 * reboot: the repeating NotificationReceiver check and the seven-day BroadcastReceiver7Days tip.
 * The first is restarted only when a user is logged in, at least one notification kind is enabled
 * and no matching PendingIntent already exists. The second is restarted only when neither
 * 7daysRunning nor done4Ntfs is set. Both read the shared "com.norrivio.phoenix" preferences that
 * the other receivers also use.
 */
package com.norrivio.phoenix.Receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.norrivio.phoenix.Phoenix;

import java.util.Objects;

public class BootCompletedIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored, and Objects.equals also handles a
        // null action.
        if (Objects.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            SharedPreferences preferences = context.getSharedPreferences("com.norrivio.phoenix"
                    , Context.MODE_PRIVATE);
            Phoenix ph = (Phoenix) context.getApplicationContext();

            Objects.requireNonNull(ph);
            preferences.getBoolean("isDialogLoggedIn", false);

            boolean isLoggedIn = preferences.getBoolean("isDialogLoggedIn", false);

            // Each notification kind needs both of its flags, and a missing key counts as enabled,
            // so on a fresh install only isDialogLoggedIn decides. Example:
            // notifications_activated false with both message flags unset gives (false && true) ||
            // (true && true), so a logged-in user still gets the alarm.
            if (((preferences.getBoolean("notifications_activated", true) &&
                    preferences.getBoolean("newFacebookNotisEnabled", true)) ||
                    (preferences.getBoolean("message_notifications", true) &&
                            preferences.getBoolean("newMessagesNotisEnabled", true)))
                    && isLoggedIn) {
                Intent notificationIntent = new Intent(ph, NotificationReceiver.class);

                boolean isNtfAlarmActive;

                // Only looks up an existing alarm, never creates one
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A null result means no PendingIntent exists for NotificationReceiver with
                    // request code 0, which is the same code NotificationReceiver uses when it
                    // re-arms itself.
                    PendingIntent notificationReceiver = PendingIntent.getBroadcast(ph, 0, notificationIntent,
                            PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                    isNtfAlarmActive = notificationReceiver != null;
                } else {
                    PendingIntent notificationReceiver = PendingIntent.getBroadcast(ph, 0, notificationIntent,
                            PendingIntent.FLAG_NO_CREATE);
                    isNtfAlarmActive = notificationReceiver != null;
                }

                if (!isNtfAlarmActive) {
                    // The interval is stored as a string of milliseconds, and the default 900000
                    // is 15 minutes. A non-numeric value would throw NumberFormatException here.
                    Phoenix.scheduleAlarm(ph, Integer.parseInt(preferences
                            .getString("interval_pref", "900000")));
                }
            }

            if (!preferences.getBoolean("7daysRunning", false) &&
                    !preferences.getBoolean("done4Ntfs", false)) {
                Intent intenta = new Intent(context, BroadcastReceiver7Days.class);
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent = PendingIntent.getBroadcast(context, 0,
                            intenta, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(context, 0,
                            intenta, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (am != null) {
                    // 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, or seven days, which still fits in
                    // an int before it is added to the long timestamp. Request code 0 is used
                    // here, while BroadcastReceiver7Days reschedules itself with 7, so the two
                    // registrations are separate PendingIntents.
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 7,
                            pendingIntent);
                }
            }
        }
    }
}
