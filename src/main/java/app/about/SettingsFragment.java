/*
 * Hosts the general settings screen and the state its listeners share: the preferences, the
 * switches, spinners, radio buttons and labels, and the dialogs they close. onCreateView inflates
 * the view and opens the preferences, and a DispatchRunnable posted 300 ms later gets the fragment
 * and inflater to carry on. Turning the app lock on or off goes through CustomPinActivity. Two
 * launchers handle its result and keep the Lock preference, the AppLockManager session and the
 * lock controls in step. onDestroy and onResume reconcile that state with the static
 * CustomPinActivity.isLockScreenShown flag.
 */
package app.about;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.norrivio.phoenix.Activities.CustomPinActivity;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Settings.BaseActivity;

import java.util.Objects;

import applock.AppLockManager;
import applock.LockSession;
import applock.LockStorage;
import compat.ColorResolver;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import tasks.DispatchRunnable;

public class SettingsFragment extends Fragment {

    /**
     * Theme chooser dialog, which the theme radio listeners dismiss after each change.
     */
    public Dialog themeDialog;

    /**
     * Dialog holding the layout radios, dismissed by modes 6 and 7 of SettingsSwitchListener.
     */
    public Dialog lockDialog;

    public TextView themeLabel;

    public TextView bottomBarLabel;

    public AppCompatRadioButton themeRadio1;

    public AppCompatRadioButton themeRadio2;

    public AppCompatRadioButton themeRadio3;

    public AppCompatRadioButton themeRadio4;

    public SwitchCompat quietHoursSwitch;

    public AppCompatRadioButton themeRadio5;

    public AppCompatRadioButton bottomBarRadio;

    public AppCompatRadioButton themeRadio6;

    public AppCompatRadioButton bottomBarRadioAlt;

    public AppCompatRadioButton themeRadio7;

    /**
     * Cached lock-timeout spinner position. LockTimeoutListener compares a new choice with it and
     * then refreshes it from LockPosition.
     */
    public int lockPosition;

    public LinearLayout lockLayout;

    public SwitchCompat firstSwitch;

    public SwitchCompat lockSwitch;

    public AppCompatSpinner firstSpinner;

    public AppCompatSpinner lockTimeSpinner;

    public TextView lockHintLabel;

    public AppCompatSpinner secondSpinner;

    public TextView lockStatusLabel;

    public AppCompatRadioButton quietTimeLabel;

    public View rootView;

    public LinearLayout optionsLayout;

    public TextView extraLabel;

    /**
     * Preferences shared by every listener in this package. They are opened in onCreateView and
     * set to null in onDestroy, so a listener that runs after that finds null here.
     */
    public SharedPreferences prefs;

    public SettingsFragment() {
    }

    public static final int UNUSED_ZERO = 0;

    // Result of the PIN setup screen opened when the lock is switched on
    public ActivityResultLauncher<Intent> lockResultLauncher =
            registerForActivityResult(new StartActivityForResult(), new ActivityResultCallback() {
        // The launchers are created in field initializers because the activity-result API requires
        // registration before the fragment is created.
        @Override
        public void onActivityResult(Object o) {

            ActivityResult result = (ActivityResult) o;


            AppLockManager appLockManager = AppLockManager.getInstance();

            // A successful PIN setup saves Lock as true and makes the timeout background-only,
            // both on the session and in its LockStorage preferences. It then enables the lock
            // with CustomPinActivity and copies invTime into TIMEOUT_MILLIS_PREFERENCE_KEY, with
            // "1000" as the default and NumberFormatException for a non-numeric value.
            if (result.getResultCode() == Activity.RESULT_OK) {

                SettingsFragment.this.prefs.edit().putBoolean("Lock", true).apply();

                Objects.requireNonNull(appLockManager);

                AppLockManager.appLock.setOnlyBackgroundTimeout(true);

                // The cast requires the current session to be a LockStorage, and any other type
                // throws ClassCastException.
                SharedPreferences.Editor editor = ((LockStorage) AppLockManager.appLock).preferences.edit();
                editor.putBoolean("ONLY_BACKGROUND_TIMEOUT_PREFERENCE_KEY", true);
                editor.apply();

                appLockManager.enableAppLock(SettingsFragment.this.getContext(), CustomPinActivity.class);

                int minutes = Integer.parseInt(SettingsFragment.this.prefs.getString("invTime", "1000"));
                SharedPreferences.Editor editor1 = ((LockStorage) AppLockManager.appLock).preferences.edit();
                editor1.putLong("TIMEOUT_MILLIS_PREFERENCE_KEY", (long) minutes);
                editor1.apply();

                SettingsFragment.this.lockSwitch.setChecked(true);
                SettingsFragment.this.lockLayout.setEnabled(true);
                SettingsFragment.this.lockTimeSpinner.setEnabled(true);
                SettingsFragment.this.lockStatusLabel.setTextColor(Color.BLACK);
                SettingsFragment.this.lockHintLabel.setTextColor(Color.GRAY);
            } else {
                SettingsFragment.this.prefs.edit().putBoolean("Lock", false).apply();

                Objects.requireNonNull(appLockManager);
                LockSession currentLockSession = AppLockManager.appLock;

                if (currentLockSession != null) {
                    currentLockSession.disable();
                }
                AppLockManager.appLock = null;
                SettingsFragment.this.lockSwitch.setChecked(false);
                SettingsFragment.this.lockLayout.setEnabled(false);
                SettingsFragment.this.lockTimeSpinner.setEnabled(false);
                SettingsFragment.this.lockHintLabel.setTextColor(
                        ColorResolver.getColor(SettingsFragment.this.getActivity(),
                                R.color.colorPrimaryDisabled));
                SettingsFragment.this.lockStatusLabel.setTextColor(
                        ColorResolver.getColor(SettingsFragment.this.getActivity(),
                                R.color.colorPrimaryDisabled));
            }
        }
    });

    // Result of the PIN screen opened when the lock is switched off
    public ActivityResultLauncher<Intent> unlockResultLauncher =
            registerForActivityResult(new StartActivityForResult(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object o) {

            ActivityResult result = (ActivityResult) o;


            AppLockManager appLockManager = AppLockManager.getInstance();

            // A confirmed PIN turns the lock off in preferences and greys out the lock controls.
            if (result.getResultCode() == Activity.RESULT_OK) {

                utils.PrefWriter.putBoolean(SettingsFragment.this.prefs, "Lock", false);
                SettingsFragment.this.lockSwitch.setChecked(false);
                SettingsFragment.this.lockLayout.setEnabled(false);
                SettingsFragment.this.lockTimeSpinner.setEnabled(false);
                SettingsFragment.this.lockHintLabel.setTextColor(
                        ColorResolver.getColor(SettingsFragment.this.getActivity(),
                                R.color.colorPrimaryDisabled));
                SettingsFragment.this.lockStatusLabel.setTextColor(
                        ColorResolver.getColor(SettingsFragment.this.getActivity(),
                                R.color.colorPrimaryDisabled));
            } else if (!CustomPinActivity.isLockScreenShown) {
                utils.PrefWriter.putBoolean(SettingsFragment.this.prefs, "Lock", true);
                SettingsFragment.this.lockSwitch.setChecked(true);
                appLockManager.enableAppLock(SettingsFragment.this.getContext(), CustomPinActivity.class);
                SettingsFragment.this.lockLayout.setEnabled(true);
                SettingsFragment.this.lockTimeSpinner.setEnabled(true);
                SettingsFragment.this.lockStatusLabel.setTextColor(Color.BLACK);
                SettingsFragment.this.lockHintLabel.setTextColor(Color.GRAY);

            }
        }
    });

    /**
     * Storage permission results go to StoragePermissionCallback kind 0, which shows a snackbar
     * for either outcome.
     */
    public final ActivityResultLauncher<String> storagePermissionLauncher =
            registerForActivityResult(new RequestPermission(), new StoragePermissionCallback(this, 0));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = inflater.inflate(R.layout.settings_fragment, container, false);

        // Opens the preferences file named by R.string.APP_PREFERENCES in private mode.
        // getContext() is non-null while the view is being created.
        this.prefs = this.getContext()
                .getSharedPreferences(getString(R.string.APP_PREFERENCES),
                        Context.MODE_PRIVATE);

        this.optionsLayout = this.rootView.findViewById(R.id.settingFragment);
        // The remaining setup runs 300 ms later through the options layout's message queue, after
        // this method has returned the root view.
        this.optionsLayout.postDelayed(new DispatchRunnable(this, inflater), 300);

        return this.rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Only some fields are cleared here, and the lock views stay referenced for the check
        // below.
        themeRadio1 = null;
        themeRadio2 = null;
        themeRadio3 = null;
        themeRadio4 = null;
        themeRadio6 = null;
        bottomBarRadio = null;
        themeRadio7 = null;
        quietTimeLabel = null;
        firstSwitch = null;
        quietHoursSwitch = null;
        prefs = null;
        bottomBarLabel = null;
        themeLabel = null;

        // If the fragment goes away while the PIN screen is up, the lock switch and layout are
        // shown as off and the static flag is reset to false.
        if (CustomPinActivity.isLockScreenShown) {

            if (lockSwitch != null) {
                lockSwitch.setChecked(false);
            }

            if (lockLayout != null) {
                lockLayout.setEnabled(false);
            }

            CustomPinActivity.isLockScreenShown = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // While the lock is on and no lock screen is showing, BaseActivity is removed from the
        // session's ignored list. This undoes the addIgnoredActivity call that case 8 of
        // SettingsSwitchListener makes before opening the PIN screen.
        if (this.prefs.getBoolean("Lock", false)
                && !CustomPinActivity.isLockScreenShown) {
            try {
                Objects.requireNonNull(AppLockManager.getInstance());
                LockSession currentLockSession = AppLockManager.appLock;
                Objects.requireNonNull(currentLockSession);

                String activityName = BaseActivity.class.getName();

                currentLockSession.ignoredActivities.remove(activityName);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
