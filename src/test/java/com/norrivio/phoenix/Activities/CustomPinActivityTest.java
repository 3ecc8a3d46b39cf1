package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Settings.BaseActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.about.SettingsFragment;

/** Job 21: the PIN lock set and turned off from settings, enforced after a restart, and Forgot. */
@RunWith(RobolectricTestRunner.class)
public class CustomPinActivityTest {
    @Rule
    public final TestRule settle = MainActivityTest.SETTLE;

    private final Phoenix app = (Phoenix) RuntimeEnvironment.getApplication();
    private final SharedPreferences lockStore = PreferenceManager.getDefaultSharedPreferences(app);
    private BaseActivity settingsScreen;
    private SettingsFragment settings;

    /** A new process holds no lock yet; the lock's statics outlive Robolectric's app per test. */
    @Before
    @After
    public void freshProcess() {
        applock.AppLockManager.appLock = null;
        pinstate.PinActivityState.cachedLock = null;
        pinstate.PinCompatActivityState.cachedLock = null;
        pinstate.PinFragmentActivityState.cachedLock = null;
    }

    @Test
    public void pinSetInSettingsLocksMainAfterRestartUntilTheRightPin() {
        openSettings();
        flipLockSwitchAndEnter(true, "1234", "1234");
        assertTrue(Phoenix.settings.getBoolean("Lock", false));
        String stored = lockStore.getString("PASSCODE", null);
        assertEquals("SHA-256", lockStore.getString("ALGORITHM", null));
        assertEquals(64, stored.length());
        assertNotEquals("1234", stored);

        // Restart past the timeout: the main screen opens the PIN screen on top of itself.
        app.onCreate();
        lockStore.edit().putLong("LAST_ACTIVE_MILLIS", System.currentTimeMillis() - 60_000).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        CustomPinActivity pin = startedPinScreen(shadowOf(main.get()));
        assertEquals(4, pin.getType());
        enter(pin, "9999");
        assertFalse(pin.isFinishing());
        enter(pin, "1234");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // what the screen started while it was still locked
        }
        main.pause().resume();
        for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            assertNotEquals(CustomPinActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void turningTheLockOffWithThePinClearsIt() {
        openSettings();
        flipLockSwitchAndEnter(true, "2468", "2468");
        flipLockSwitchAndEnter(false, "2468");
        assertFalse(Phoenix.settings.getBoolean("Lock", true));
        assertFalse(lockStore.contains("PASSCODE"));
        assertFalse(settings.lockSwitch.isChecked());
        assertFalse(applock.AppLockManager.getInstance().isAppLockEnabled());
    }

    @Test
    public void forgotPinWipesLockCookiesAndSessionThenLogsOut() {
        openSettings();
        flipLockSwitchAndEnter(true, "1357", "1357");
        Phoenix.settings.edit().putString("nm", "ann").putString("p", "pw").putBoolean("isDialogLoggedIn", true).commit();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=42");
        app.onCreate();

        CustomPinActivity pin = Robolectric.buildActivity(CustomPinActivity.class,
                new Intent(app, CustomPinActivity.class).putExtra("type", 4)).setup().get();
        pin.findViewById(R.id.pin_code_forgot_textview).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(lockStore.contains("PASSCODE"));
        assertFalse(Phoenix.settings.getBoolean("Lock", true));
        assertNull(CookieManager.getInstance().getCookie("https://m.facebook.com"));
        assertNull(Phoenix.settings.getString("nm", null));
        assertFalse(Phoenix.settings.getBoolean("isDialogLoggedIn", true));
        assertEquals(LogoutActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pin.isFinishing());
    }

    private void openSettings() {
        settingsScreen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (Fragment f : settingsScreen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) {
                settings = (SettingsFragment) f;
            }
        }
    }

    /** Flips the lock switch, types the PINs on the screen it opens and hands its result back. */
    private void flipLockSwitchAndEnter(boolean on, String... pins) {
        settings.lockSwitch.setChecked(on);
        ShadowActivity.IntentForResult asked = shadowOf(settingsScreen).getNextStartedActivityForResult();
        assertEquals(CustomPinActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(on ? 0 : 1, asked.intent.getIntExtra("type", -1));
        CustomPinActivity pin = Robolectric.buildActivity(CustomPinActivity.class, asked.intent).setup().get();
        for (String p : pins) {
            enter(pin, p);
        }
        assertTrue(pin.isFinishing());
        shadowOf(settingsScreen).receiveResult(asked.intent, shadowOf(pin).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CustomPinActivity startedPinScreen(ShadowActivity from) {
        Intent started;
        while ((started = from.getNextStartedActivity()) != null) {
            if (started.getComponent().getClassName().equals(CustomPinActivity.class.getName())) {
                return Robolectric.buildActivity(CustomPinActivity.class, started).setup().get();
            }
        }
        throw new AssertionError("no PIN screen was started");
    }

    private static void enter(CustomPinActivity pin, String digits) {
        GridLayout keys = pin.findViewById(R.id.pin_code_keyboard_view);
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                if (((Button) key).getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
    }
}
