// Adapter: w.l_2 is androidx.core NotificationCompat.Builder under its obfuscated name. The fields
// the callers write directly (package-private in the real class) are kept here and handed to the
// real setters when the notification is built.
package w;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

public class l_2 extends NotificationCompat.Builder {
    /** mActions */
    public ArrayList<j_2> b = new ArrayList<>();
    /** mContentIntent */
    public PendingIntent g;
    /** mPriority */
    public int i;
    /** mGroupKey */
    public String o;
    /** mCategory */
    public String r;
    /** mColor */
    public int t;
    /** mNotification: icon, when, tickerText and vibrate are read from it */
    public Notification w = new Notification();

    public l_2(Context context, String channelId) {
        super(context, channelId);
    }

    /** limitCharSequenceLength */
    public static CharSequence c(CharSequence cs) {
        return limitCharSequenceLength(cs);
    }

    /** addAction */
    public l_2 a(j_2 action) {
        b.add(action);
        return this;
    }

    /** build */
    public Notification b() {
        setContentIntent(g);
        setPriority(i);
        setGroup(o);
        setCategory(r);
        setColor(t);
        setSmallIcon(w.icon);
        setWhen(w.when);
        setTicker(w.tickerText);
        setVibrate(w.vibrate);
        mActions.clear();
        for (j_2 action : b) {
            addAction(action.action);
        }
        return build();
    }

    /** setContentText */
    public l_2 d(CharSequence text) {
        setContentText(text);
        return this;
    }

    /** setContentTitle */
    public l_2 e(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    /** setFlag: only the auto-cancel and ongoing flags are set this way. */
    public void f(int mask, boolean value) {
        if (mask == Notification.FLAG_AUTO_CANCEL) {
            setAutoCancel(value);
        } else if (mask == Notification.FLAG_ONGOING_EVENT) {
            setOngoing(value);
        }
    }

    /** setLargeIcon */
    public l_2 g(Bitmap icon) {
        setLargeIcon(icon);
        return this;
    }

    /** setLights */
    public l_2 h(int argb, int onMs, int offMs) {
        setLights(argb, onMs, offMs);
        return this;
    }

    /** setSound */
    public l_2 i(Uri sound) {
        setSound(sound);
        return this;
    }

    /** setStyle */
    public l_2 j(NotificationCompat.Style style) {
        setStyle(style);
        return this;
    }
}
