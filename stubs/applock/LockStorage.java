// Stand-in for the PIN-lock library (LolliPin, not served): applock.LockStorage = AppLockImpl, the lock kept in the default preferences file; shows the lock screen when a screen resumes after the timeout.
package applock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import pinstate.PinActivityState;
import pinstate.PinCompatActivityState;
import pinstate.PinFragmentActivityState;

public class LockStorage extends LockSession implements Application.ActivityLifecycleCallbacks {
    public static final String PASSWORD_PREFERENCE_KEY = "PASSCODE";
    public static final String PASSWORD_ALGORITHM_PREFERENCE_KEY = "ALGORITHM";
    public static final String LAST_ACTIVE_MILLIS_PREFERENCE_KEY = "LAST_ACTIVE_MILLIS";
    public static final String TIMEOUT_MILLIS_PREFERENCE_KEY = "TIMEOUT_MILLIS_PREFERENCE_KEY";
    public static final String LOGO_ID_PREFERENCE_KEY = "LOGO_ID_PREFERENCE_KEY";
    public static final String SHOW_FORGOT_PREFERENCE_KEY = "SHOW_FORGOT_PREFERENCE_KEY";
    public static final String ONLY_BACKGROUND_TIMEOUT_PREFERENCE_KEY = "ONLY_BACKGROUND_TIMEOUT_PREFERENCE_KEY";
    private static final String ALGORITHM = "SHA-256";

    public final SharedPreferences preferences;
    public final Class<? extends Activity> lockActivity;
    private final Application application;

    public LockStorage(Context context, Class<? extends Activity> lockActivity) {
        this.application = (Application) context.getApplicationContext();
        this.preferences = application.getSharedPreferences(application.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        this.lockActivity = lockActivity;
    }

    /** Sets this lock as the listener of every kind of screen. */
    @Override
    public void enable() {
        PinActivityState.cachedLock = this;
        PinCompatActivityState.cachedLock = this;
        PinFragmentActivityState.cachedLock = this;
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void disable() {
        PinActivityState.cachedLock = null;
        PinCompatActivityState.cachedLock = null;
        PinFragmentActivityState.cachedLock = null;
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void setOnlyBackgroundTimeout(boolean onlyBackgroundTimeout) {
        preferences.edit().putBoolean(ONLY_BACKGROUND_TIMEOUT_PREFERENCE_KEY, onlyBackgroundTimeout).apply();
    }

    public boolean onlyBackgroundTimeout() {
        return preferences.getBoolean(ONLY_BACKGROUND_TIMEOUT_PREFERENCE_KEY, false);
    }

    public long getTimeout() {
        return preferences.getLong(TIMEOUT_MILLIS_PREFERENCE_KEY, DEFAULT_TIMEOUT);
    }

    public int getLogoId() {
        return preferences.getInt(LOGO_ID_PREFERENCE_KEY, LOGO_ID_NONE);
    }

    public boolean shouldShowForgot(int type) {
        return preferences.getBoolean(SHOW_FORGOT_PREFERENCE_KEY, true) && type != ENABLE_PINLOCK && type != CONFIRM_PIN;
    }

    public void setLastActiveMillis() {
        preferences.edit().putLong(LAST_ACTIVE_MILLIS_PREFERENCE_KEY, System.currentTimeMillis()).apply();
    }

    public boolean isPasscodeSet() {
        return preferences.contains(PASSWORD_PREFERENCE_KEY);
    }

    /** Stores the hash of the PIN and enables the lock; null removes the PIN and disables it. */
    public void setPasscode(String passcode) {
        if (passcode == null) {
            preferences.edit().remove(PASSWORD_PREFERENCE_KEY).remove(PASSWORD_ALGORITHM_PREFERENCE_KEY).apply();
            disable();
        } else {
            preferences.edit().putString(PASSWORD_ALGORITHM_PREFERENCE_KEY, ALGORITHM)
                    .putString(PASSWORD_PREFERENCE_KEY, hash(passcode)).apply();
            enable();
        }
    }

    public boolean checkPasscode(String passcode) {
        String stored = preferences.getString(PASSWORD_PREFERENCE_KEY, null);
        return stored != null && stored.equals(hash(passcode));
    }

    private static String hash(String passcode) {
        try {
            byte[] digest = MessageDigest.getInstance(ALGORITHM).digest(passcode.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The lock screen itself and ignored screens never lock; otherwise a PIN and an elapsed timeout do. */
    public boolean shouldLockScreen(Activity activity) {
        if (lockActivity.isInstance(activity) || isIgnoredActivity(activity) || !isPasscodeSet()) {
            return false;
        }
        long lastActiveMillis = preferences.getLong(LAST_ACTIVE_MILLIS_PREFERENCE_KEY, 0);
        return lastActiveMillis <= 0 || System.currentTimeMillis() - lastActiveMillis > getTimeout();
    }

    /** This lock watches a screen only while it is the listener for that kind of screen. */
    private boolean watches(Activity activity) {
        LockStorage listener;
        if (activity instanceof AppCompatActivity) {
            listener = PinCompatActivityState.cachedLock;
        } else if (activity instanceof FragmentActivity) {
            listener = PinFragmentActivityState.cachedLock;
        } else {
            listener = PinActivityState.cachedLock;
        }
        return listener == this && !lockActivity.isInstance(activity) && !isIgnoredActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!watches(activity)) {
            return;
        }
        if (shouldLockScreen(activity)) {
            Intent intent = new Intent(activity.getApplicationContext(), lockActivity);
            intent.putExtra(EXTRA_TYPE, UNLOCK_PIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getApplication().startActivity(intent);
        } else {
            setLastActiveMillis();
        }
    }

    /**
     * With the background-only timeout the time on screen does not count, so leaving a screen
     * restarts the clock; otherwise it only does while the timeout has not run out.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (watches(activity) && (onlyBackgroundTimeout() || !shouldLockScreen(activity))) {
            setLastActiveMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
