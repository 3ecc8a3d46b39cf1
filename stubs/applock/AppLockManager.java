// Stand-in for the PIN-lock library (LolliPin, not served): applock.AppLockManager = LockManager; appLock = the current lock.
package applock;

import android.app.Activity;
import android.content.Context;

import pinstate.PinActivityState;
import pinstate.PinCompatActivityState;
import pinstate.PinFragmentActivityState;

public class AppLockManager {
    protected static AppLockManager instance;
    public static LockSession appLock;

    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
        return instance;
    }

    /** Replaces any current lock with one that shows activityClass as its lock screen. */
    public void enableAppLock(Context context, Class<? extends Activity> activityClass) {
        if (appLock != null) {
            appLock.disable();
        }
        appLock = newLock(context, activityClass);
        appLock.enable();
    }

    protected LockStorage newLock(Context context, Class<? extends Activity> activityClass) {
        return new LockStorage(context, activityClass);
    }

    public boolean isAppLockEnabled() {
        return appLock != null && (PinActivityState.cachedLock != null
                || PinCompatActivityState.cachedLock != null || PinFragmentActivityState.cachedLock != null);
    }
}
