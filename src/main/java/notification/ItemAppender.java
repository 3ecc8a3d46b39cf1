package notification;

import androidx.core.app.NotificationCompat;

/**
 * The big-text style of a notification.
 */
public class ItemAppender extends NotificationCompat.BigTextStyle {
    public ItemAppender setText(CharSequence text) {
        bigText(text);
        return this;
    }
}
