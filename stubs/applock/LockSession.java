// Stand-in for the PIN-lock library (LolliPin, not served): applock.LockSession = AppLock, the lock's ignored screens and switches.
package applock;

import android.app.Activity;

import java.util.HashSet;

public abstract class LockSession {
    public static final String EXTRA_TYPE = "type";
    public static final int ENABLE_PINLOCK = 0;
    public static final int DISABLE_PINLOCK = 1;
    public static final int CONFIRM_PIN = 3;
    public static final int UNLOCK_PIN = 4;
    public static final int LOGO_ID_NONE = -1;
    public static final long DEFAULT_TIMEOUT = 1000 * 10;

    /** Class names of the screens that never show the lock. */
    public final HashSet<String> ignoredActivities = new HashSet<>();

    public void addIgnoredActivity(Class<?> clazz) {
        ignoredActivities.add(clazz.getName());
    }

    public boolean isIgnoredActivity(Activity activity) {
        return ignoredActivities.contains(activity.getClass().getName());
    }

    public abstract void enable();

    public abstract void disable();

    public abstract void setOnlyBackgroundTimeout(boolean onlyBackgroundTimeout);
}
