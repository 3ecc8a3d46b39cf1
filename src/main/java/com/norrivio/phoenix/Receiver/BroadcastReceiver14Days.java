/*
 * When its broadcast arrives, posts one reminder notification, chosen at random from four
 * messages, that invites the user back to the news feed. Tapping the notification opens
 * MainActivity in a new task. The notification is built in an EventData builder that a
 * NotificationHolder keeps together with the context and the NotificationManager. On Android O and
 * later the "14DaysNotification" channel is created before posting. The fixed id 14 means a later
 * reminder replaces an earlier one that is still shown.
 */
package com.norrivio.phoenix.Receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.R;

import java.util.Random;

import notification.ItemAppender;
import notification.EventData;

public class BroadcastReceiver14Days extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String[] reminders = new String[]{"Hey, you haven't checked your news feed for two weeks. Check what your friends have been sharing!",
                "Hey, you haven't checked your news feed for two weeks. You might have some interesting posts to look at!",
                "Hey, you haven't checked your news feed for two weeks. A lot might have changed in those 2 weeks!",
                "Hey, you haven't checked your news feed for two weeks. Your friends may have shared some interesting stories!"};
        // nextInt(4) yields 0 to 3, so every result is a valid index into reminders.
        int random = new Random().nextInt(reminders.length);

        NotificationHolder nh = new NotificationHolder(context);
        String body = reminders[random];

        Intent activityIntent = new Intent(nh.context, MainActivity.class);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 14 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs.
        // FLAG_IMMUTABLE exists only from API 23, which is why the version check is needed.
        PendingIntent contentIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.getActivity(nh.context, 14, activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getActivity(nh.context, 14, activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        EventData notificationBuilder = new EventData(nh.context, "14DaysNotification");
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

        // Notification channels exist only from API 26. Recreating an existing channel id only
        // updates it, so this can safely run on every broadcast. The builder's channelId must name
        // this same channel before build().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("14DaysNotification",
                    "14DaysNotification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300,
                    200, 400});
            nh.builder.channelId = "14DaysNotification";
            nh.notificationManager.createNotificationChannel(notificationChannel);
        }

        nh.notificationManager.notify(14, nh.builder.build());
    }

    /**
     * A non-static inner holder that only groups the context, builder and manager used while one
     * notification is built and posted.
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
