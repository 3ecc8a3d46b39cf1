/*
 * Success callback of the message-notification avatar request. It puts the loaded bitmap on the
 * NotificationCompat.Builder that NotificationHelper already filled in. It then builds the
 * notification and posts it under the same ID that the notification's PendingIntents use as
 * request code. NotificationLoadListener shares the builder and the ID, so exactly one of the two
 * posts for each load.
 */
package app.messaging;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;

import androidx.core.app.NotificationCompat;

/**
 * Posts the message notification once the avatar has loaded. This is the success path;
 * NotificationLoadListener.onLoadFailed posts on failure, and NotificationHelper does not post directly.
 */
public class LargeIconTarget extends CustomTarget {
    public final NotificationHelper notifier;
    public final NotificationCompat.Builder builder;
    public final int notificationId;

    public LargeIconTarget(NotificationHelper notifier, int width, int height, NotificationCompat.Builder builder, int notificationId) {
        // NotificationHelper passes Integer.MIN_VALUE (Target.SIZE_ORIGINAL), so Glide does not
        // downscale to a fixed size.
        super(width, height);
        this.notifier = notifier;
        this.builder = builder;
        this.notificationId = notificationId;
    }

    @Override
    public void onResourceReady(Object object, Transition transition) {
        Bitmap bitmap = (Bitmap) object;
        try {
            // If Phoenix.toCircle throws, the catch below sets the launcher icon instead. The
            // notification is still posted either way.
            builder.setLargeIcon(Phoenix.toCircle(bitmap));
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the default large icon
            builder.setLargeIcon(BitmapFactory.decodeResource(notifier.context.getResources(), R.mipmap.ic_launcher));
        }
        final Notification notification = builder.build();
        // The builder's setLights call in NotificationHelper depends on the same "led_light"
        // preference. The flag is added to the built Notification so both stay in step.
        if (notifier.preferences.getBoolean("led_light", true))
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Posting with an ID that is already shown replaces that notification instead of adding a
        // second one.
        notifier.notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Nothing to release.
    }
}
