// Stand-in for the PIN-lock library (LolliPin, not served): w2.c_2 = AppLockImpl under the short name that the code uses; b = its preferences, a(Class) = addIgnoredActivity. The work is in applock.LockStorage.
package w2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import applock.LockStorage;

public class c_2 extends LockStorage {
    public final SharedPreferences b;

    public c_2(Context context, Class<? extends Activity> lockActivity) {
        super(context, lockActivity);
        this.b = preferences;
    }

    public void a(Class<?> clazz) {
        addIgnoredActivity(clazz);
    }
}
