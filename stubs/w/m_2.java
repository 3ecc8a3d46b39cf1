// Adapter: w.m_2 is androidx.core NotificationCompat.InboxStyle under its obfuscated name.
package w;

import androidx.core.app.NotificationCompat;

public class m_2 extends NotificationCompat.InboxStyle {

    /** addLine */
    public m_2 d(CharSequence line) {
        addLine(line);
        return this;
    }

    /** setBigContentTitle */
    public m_2 e(CharSequence title) {
        setBigContentTitle(title);
        return this;
    }
}
