// Adapter: w.k_2 is androidx.core NotificationCompat.BigTextStyle under its obfuscated name.
package w;

import androidx.core.app.NotificationCompat;

public class k_2 extends NotificationCompat.BigTextStyle {

    /** bigText */
    public k_2 d(CharSequence text) {
        bigText(text);
        return this;
    }
}
