/*
 * Failure callback of the message-notification avatar request, paired with LargeIconTarget on the
 * same builder and notification ID. When the photo cannot be loaded, it still posts the prepared
 * notification, using the launcher icon as the large icon. On success it only steps aside so the
 * target can post.
 */
package app.messaging;

import android.app.Notification;
import android.graphics.BitmapFactory;

import com.norrivio.phoenix.R;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.GlideException;

import androidx.core.app.NotificationCompat;

public class NotificationLoadListener implements RequestListener {
    public final NotificationHelper notifier;
    public final NotificationCompat.Builder builder;
    public final int notificationId;

    public NotificationLoadListener(NotificationHelper notifier, NotificationCompat.Builder builder, int notificationId) {
        this.notifier = notifier;
        this.builder = builder;
        this.notificationId = notificationId;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
            DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide pass the bitmap to LargeIconTarget, which does the posting.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Loading failed: post the notification with the default large icon
        builder.setLargeIcon(BitmapFactory.decodeResource(notifier.context.getResources(), R.mipmap.ic_launcher));
        final Notification notification = builder.build();
        // Same "led_light" check as in LargeIconTarget, so the lights flag matches the builder's
        // setLights setting.
        if (notifier.preferences.getBoolean("led_light", true))
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notifier.notificationManager.notify(notificationId, notification);
        // Returning false makes Glide also call LargeIconTarget's onLoadFailed. That method is not
        // overridden there and does nothing, so the notification is posted once.
        return false;
    }
}
