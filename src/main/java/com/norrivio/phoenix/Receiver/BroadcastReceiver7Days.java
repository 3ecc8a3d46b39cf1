/*
 * Delivers up to four feature tips, one per broadcast, spaced a week apart. The preference counter
 * 7daysNtfs chooses the tip and is incremented after each post. After posting, the receiver
 * re-arms itself for seven days later unless done4Ntfs is set. Once the counter has passed the
 * last tip, a broadcast posts nothing and only sets done4Ntfs, which also stops
 * BootCompletedIntentReceiver from starting the chain again after a reboot. Example: a run with
 * counter 3 shows the fourth tip, schedules one more alarm and stores 4, and that final run only
 * sets the flag.
 */
package com.norrivio.phoenix.Receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import utils.PrefWriter;

import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Settings.BaseActivity;

import notification.ItemAppender;
import notification.EventData;

public class BroadcastReceiver7Days extends BroadcastReceiver {
    /**
     * Both fields are assigned at the start of each onReceive and read by the later steps of the
     * same call.
     */
    public SharedPreferences preferences;
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        preferences = context.getSharedPreferences("com.norrivio.phoenix",
                Context.MODE_PRIVATE);

        // The counter defaults to 0 when the key is missing, so the first broadcast shows the
        // first tip.
        int tipIndex = preferences.getInt("7daysNtfs", 0);
        String[] tips = new String[]{"Hey, did you know you could download a photo just by long pressing on it? Enable 'Persistent Click' in Settings to download photos on the go!",
                "Phoenix allows you to keep chatting with your friends even when you are outside the app. Enable 'Chat Heads' in Settings to start your 'floating' experience ;)",
                "We care about your privacy. That's why we have created 'Phoenix Lock' for you. Protect what's your by enabling the lock in the Settings!",
                "Do you love the darkness? What if Phoenix had a beautiful dark theme which you can enable right now in the Settings?"};

        // The upper bound must track tips.length. A counter of 4 here would throw
        // ArrayIndexOutOfBoundsException.
        if (tipIndex <= 3) {

            NotificationHolder nh = new NotificationHolder(context);
            String body = tips[tipIndex];

            Intent activityIntent = new Intent(nh.context, BaseActivity.class);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 7 with FLAG_UPDATE_CURRENT reuses one content intent across tips.
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
            // context rather than an activity.
            PendingIntent contentIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? PendingIntent.getActivity(this.context, 7, activityIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                    : PendingIntent.getActivity(this.context, 7, activityIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            EventData notificationBuilder = new EventData(nh.context, "7DaysNotification");
            nh.builder = notificationBuilder;
            notificationBuilder.notification.icon = R.drawable.ic_phoenix_notification;
            notificationBuilder.setTitle("Phoenix");
            notificationBuilder.setText(body);
            ItemAppender style = new ItemAppender();
            style.setText(body);
            notificationBuilder.setStyle(style);
            notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            notificationBuilder.contentIntent = contentIntent;
            nh.notificationManager = (NotificationManager) nh.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Channel setup runs only on API 26 and later, and the builder's channelId must name
            // the same channel before build().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("7DaysNotification",
                        "7DaysNotification",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300,
                        200, 400});
                nh.builder.channelId = "7DaysNotification";
                nh.notificationManager.createNotificationChannel(notificationChannel);
            }

            // The fixed id 7 means an unread earlier tip is replaced rather than stacked.
            nh.notificationManager.notify(7, nh.builder.build());

            PrefWriter.putBoolean(preferences, "7daysRunning", false);

            if (!preferences.getBoolean("7daysRunning", false) &&
                    !preferences.getBoolean("done4Ntfs", false)) {
                // This uses the same 604,800,000 ms (seven days) delay as at boot. With request
                // code 7 and FLAG_UPDATE_CURRENT, each run replaces the single pending tip alarm
                // instead of adding another.
                Intent intenta = new Intent(this.context, BroadcastReceiver7Days.class);
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent = PendingIntent.getBroadcast(this.context, 7,
                            intenta, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(this.context, 7,
                            intenta, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                AlarmManager am = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 7,
                        pendingIntent);
            }

            // The counter is written only after posting and rescheduling. It therefore reaches 4
            // right after the last tip, which sends the next run into the else branch.
            preferences.edit().putInt("7daysNtfs", tipIndex + 1).apply();
        } else {
            // The counter is past the last tip, so this run posts no notification and sets no new
            // alarm, and the chain ends here.
            PrefWriter.putBoolean(preferences, "done4Ntfs", true);
        }
    }

    /**
     * Only groups the context, builder and manager for the one notification built in onReceive.
     */
    public class NotificationHolder {
        public Context context;
        public EventData builder;
        public NotificationManager notificationManager;

        public NotificationHolder(Context context) {
            this.context = context;
        }
    }
}
