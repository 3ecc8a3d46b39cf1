package app.messaging;

import android.app.Notification;
import android.graphics.BitmapFactory;

import com.norrivio.phoenix.R;

import f2.h_2;

import o1.r_2;

import w.l_2;

/**
 * Failure path for the avatar load in the plain notification route. It posts the notification
 * itself, so a broken photo URL still delivers the message.
 */
public class NotificationLoadListener implements e2.g_2 {
    public final NotificationHelper notifier;
    public final l_2 builder;
    public final int notificationId;

    public NotificationLoadListener(NotificationHelper notifier, l_2 builder, int notificationId) {
        this.notifier = notifier;
        this.builder = builder;
        this.notificationId = notificationId;
    }

    @Override
    public boolean a(Object resource, Object model, h_2 target,
            com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        // Returning false leaves delivery to LargeIconTarget, which builds and posts the
        // notification.
        return false;
    }

    @Override
    public boolean d(r_2 e, Object model, h_2 target, boolean isFirstResource) {
        // Loading failed: post the notification with the default large icon
        builder.g(BitmapFactory.decodeResource(notifier.context.getResources(), R.mipmap.ic_launcher));
        final Notification notification = builder.b();
        // Must match the check in LargeIconTarget so that lights behave the same whether or not
        // the avatar loaded.
        if (notifier.preferences.getBoolean("led_light", true))
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Same notificationId as the success path and the PendingIntent request codes.
        notifier.notificationManager.notify(notificationId, notification);
        return false;
    }
}
