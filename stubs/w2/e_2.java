// Stand-in for the PIN-lock library (LolliPin, not served): w2.e_2 = LockManager under the short name that the code uses; c() = getInstance, b(Context, Class) = enableAppLock, e = the lock it enabled. The work is in applock.AppLockManager.
package w2;

import android.app.Activity;
import android.content.Context;

import applock.AppLockManager;
import applock.LockStorage;

public class e_2 extends AppLockManager {
    public static c_2 e;

    /** Becomes the one manager, so AppLockManager.getInstance() returns it too. */
    public static e_2 c() {
        synchronized (AppLockManager.class) {
            if (!(instance instanceof e_2)) {
                instance = new e_2();
            }
            return (e_2) instance;
        }
    }

    public void b(Context context, Class<? extends Activity> activityClass) {
        enableAppLock(context, activityClass);
    }

    @Override
    public void enableAppLock(Context context, Class<? extends Activity> activityClass) {
        super.enableAppLock(context, activityClass);
        e = (c_2) appLock;
    }

    @Override
    protected LockStorage newLock(Context context, Class<? extends Activity> activityClass) {
        return new c_2(context, activityClass);
    }
}
