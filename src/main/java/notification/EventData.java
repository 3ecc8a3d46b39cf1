package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

/**
 * A notification being built: the fields and setters are collected here and handed to
 * NotificationCompat.Builder by build(). notification.icon is the small icon.
 */
public class EventData {
    public final Context context;
    public final Notification notification = new Notification();
    public String channelId;
    public String group;
    public boolean groupSummary;
    public PendingIntent contentIntent;
    public CharSequence title;
    public CharSequence text;
    public NotificationCompat.Style style;
    public Uri sound;
    public int flags;

    public EventData(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public EventData setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public EventData setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public EventData setStyle(NotificationCompat.Style style) {
        this.style = style;
        return this;
    }

    /**
     * Sets or clears one of the Notification.FLAG_* bits (auto-cancel, ongoing, ...).
     */
    public EventData setFlag(int mask, boolean value) {
        if (value) {
            flags |= mask;
        } else {
            flags &= ~mask;
        }
        return this;
    }

    public EventData setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setGroup(group)
                .setGroupSummary(groupSummary)
                .setAutoCancel((flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setOngoing((flags & Notification.FLAG_ONGOING_EVENT) != 0);
        if (style != null) {
            builder.setStyle(style);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        return builder.build();
    }
}
