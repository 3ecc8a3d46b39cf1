package app.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Settings.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import com.bumptech.glide.load.engine.GlideException;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

/**
 * Posts a general notification on channel N2. When an icon URL is given, the avatar is loaded
 * asynchronously and the post happens once loading ends.
 */
public class GeneralNotificationHelper {

    public final SharedPreferences preferences;
    public final Context context;
    public final NotificationManager notificationManager;

    public GeneralNotificationHelper(NotificationManager notificationManager, Context context, SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
        this.context = context;
        this.notificationManager = notificationManager;
    }

    public void showNotification(String title, String notificationHeading, String startUrl, String content,
                                 String iconUrl, List<String> additionalMessages) {
        String channelId = "N2";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the older channel N1 so only N2 remains in the system settings.
            if (this.notificationManager.getNotificationChannel("N1") != null) {
                this.notificationManager.deleteNotificationChannel("N1");
            }

            // Creating the notification channel for Android Oreo and above
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
            notificationChannel.setDescription("Notifies about general Facebook notification");
            this.notificationManager.createNotificationChannel(notificationChannel);
        }

        // Initializing the notification builder
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.context, channelId);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setColor(ContextCompat.getColor(this.context, R.color.colorPrimaryDark));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        notificationBuilder.setTicker(content);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        notificationBuilder.setAutoCancel(true);


        // Below Android N, list every message line
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            NotificationCompat.InboxStyle inboxStyle =
                    new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle(title);

            if (additionalMessages != null) {
                Iterator<String> iterator = additionalMessages.iterator();
                while (iterator.hasNext()) {
                    inboxStyle.addLine(iterator.next());
                }
            }

            notificationBuilder.setStyle(inboxStyle);
        } else {

            // From Android N on, show the heading as the expanded text
            notificationBuilder.setGroup("FB Notification");
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notificationHeading);
            notificationBuilder.setStyle(bigTextStyle);
        }

        // Sound, vibration and LED settings
        notificationBuilder.setSound(Uri.parse(preferences.getString("ringtone", "content://settings/system/notification_sound")));

        if (preferences.getBoolean("vibrate", true)) {
            // In an Android vibrate pattern the first value is a delay and the next an on time:
            // wait 500 ms, then vibrate for 500 ms.
            notificationBuilder.setVibrate(new long[]{500, 500});
        } else {
            // A single zero delay with no on time means no vibration.
            notificationBuilder.setVibrate(new long[]{0});
        }

        if (preferences.getBoolean("led_light", true)) {
            Resources resources = this.context.getResources();
            Resources systemResources = Resources.getSystem();
            // LED on and off times come from the platform's default config values, looked up by
            // name in the system resources.
            int ledOnMs = resources.getInteger(systemResources.getIdentifier("config_defaultNotificationLedOn", "integer", "android"));
            int ledOffMs = resources.getInteger(systemResources.getIdentifier("config_defaultNotificationLedOff", "integer", "android"));
            notificationBuilder.setLights(Color.CYAN, ledOnMs, ledOffMs);  // Set LED color and pattern
        }

        notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);

        notificationBuilder.setCategory("social");
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_notification);

        // A random id makes each call post a separate notification instead of replacing the last
        // one. It also serves as the request code for both PendingIntents.
        int notificationId = new Random().nextInt();
        // Intent for opening the app when the notification is tapped
        Intent intent = new Intent(this.context, DisplayActivity.class);
        intent.putExtra("start_url", startUrl);  // Pass URL to open in the app
        intent.putExtra("NotificationID", notificationId);

        TaskStackBuilder taskStackBuilder =
                TaskStackBuilder.create(this.context);
        taskStackBuilder.addParentStack(DisplayActivity.class);
        taskStackBuilder.addNextIntent(intent);

        Intent settingIntent = new Intent(this.context, BaseActivity.class);
        settingIntent.putExtra("notiSettings", true);
        settingIntent.setAction("NOTIFICATION_URL_ACTION");

        PendingIntent settingsPendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settingsPendingIntent = PendingIntent.getActivity(this.context, notificationId, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            settingsPendingIntent = PendingIntent.getActivity(this.context, notificationId, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Action settingsAction = new NotificationCompat.Action(R.drawable.ic_action_settings, "Sync Settings", settingsPendingIntent);  // Add settings action
        notificationBuilder.addAction(settingsAction);

        PendingIntent _notificationIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This uses the same request code as the settings intent; the different target
            // activity keeps the two PendingIntents distinct.
            _notificationIntent = PendingIntent.getActivity(this.context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            _notificationIntent = PendingIntent.getActivity(this.context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notificationBuilder.setContentIntent(_notificationIntent);
        // With an icon URL, posting happens in the Glide callbacks after this method returns.
        // Without one, the notification is posted right away.
        if (iconUrl != null) {
            // Load custom avatar image using Glide
            RequestOptions requestOptions = new RequestOptions().circleCrop();
            RequestBuilder glideRequest = Glide.with(this.context)
                    .asBitmap().load(iconUrl)
                    .apply(requestOptions)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide still deliver the bitmap to the target
                            // below.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
                            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(GeneralNotificationHelper.this.context.getResources(), R.mipmap.ic_launcher));
                            Notification notification = notificationBuilder.build();
                            if (GeneralNotificationHelper.this.preferences.getBoolean("led_light", true)) {
                                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                            }
                            GeneralNotificationHelper.this.notificationManager.notify(notificationId, notification);
                            return false;
                        }
                    });
            glideRequest.into(new CustomTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Object obj, Transition transition) {
                    Bitmap bitmap = (Bitmap) obj;
                    try {
                        // If circle cropping throws, the default icon is used instead.
                        notificationBuilder.setLargeIcon(Phoenix.toCircle(bitmap));
                    } catch (Exception unused) {
                        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(GeneralNotificationHelper.this.context.getResources(), R.mipmap.ic_launcher));
                    }
                    Notification notification = notificationBuilder.build();
                    // The lights flag is added only when the led_light preference is on, matching
                    // the LED setup above.
                    if (GeneralNotificationHelper.this.preferences.getBoolean("led_light", true)) {
                        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    }
                    GeneralNotificationHelper.this.notificationManager.notify(notificationId, notification);
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            });

        } else {
            // No icon URL, use default icon
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_launcher));
            notificationBuilder.setOngoing(false);
            Notification notification = notificationBuilder.build();
            if (this.preferences.getBoolean("led_light", true)) {
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            }
            this.notificationManager.notify(notificationId, notification);
        }
    }
}
