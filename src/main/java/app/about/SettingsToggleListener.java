/*
 * Handles further toggles on the notification settings screen and the intro screen's done switch,
 * dispatching on kind: 0 is feed notifications, 1 keyword filters, 2 chat heads, and any other
 * kind marks the intro as done. Each branch casts the stored target to the fragment type it needs,
 * saves the matching SharedPreferences flag and updates dependent views. The chat-head branch also
 * shows permission or warning dialogs.
 */
package app.about;

import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.norrivio.phoenix.Activities.IntroActivity;
import com.norrivio.phoenix.R;
import app.intro.IntroFragment;
import app.chat.DialogActionListener;
import app.dialog.AlertDialogHelper;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Held as Object because two fragment types share this listener. Kinds 0 to 2 need a
     * NotificationSettingsFragment and every other kind an IntroFragment, or the cast in
     * onCheckedChanged throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public SettingsToggleListener(final NotificationSettingsFragment target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    public SettingsToggleListener(IntroFragment target) {
        // The intro constructor fixes kind to 3 so its events land in the default branch.
        this.kind = 3;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        switch (kind) {
            case 0:
                final NotificationSettingsFragment fragment = (NotificationSettingsFragment) target;
                if (isChecked) {
                    // Turning feed notifications on schedules the next check first, then saves the
                    // flag and enables the interval spinner, start row and status label.
                    fragment.scheduleNextCheck();
                    fragment.prefs.edit().putBoolean("notifications_activated", true).apply();
                    //enable
                    fragment.intervalSpinner.setEnabled(true);
                    fragment.quietStartLayout.setEnabled(true);
                    fragment.statusLabel.setTextColor(Color.BLACK);
                } else {
                    // With message notifications also off, nothing is left to check, so the master
                    // switch is clicked and the alarm cancelled before the flag is cleared.
                    if (!fragment.messagesNotifSwitch.isChecked()) {
                        fragment.masterSwitch.performClick();
                        fragment.cancelAlarm();
                    }
                    fragment.prefs.edit().putBoolean("notifications_activated", false).apply();

                }
                break;
            case 1:
                final NotificationSettingsFragment fragment2 = (NotificationSettingsFragment) target;
                if (isChecked) {
                    fragment2.prefs.edit().putBoolean("filters", true).apply();
                    fragment2.keywordsLayout.setEnabled(true);
                    fragment2.filtersText.setTextColor(Color.BLACK);
                } else {
                    fragment2.prefs.edit().putBoolean("filters", false).apply();
                    fragment2.keywordsLayout.setEnabled(false);
                    // Disabling filters greys the label with the divider color, which needs an
                    // attached activity.
                    fragment2.filtersText.setTextColor(ContextCompat.getColor(fragment2.getActivity(), R.color.divider));

                }

                break;
            case 2:
                final NotificationSettingsFragment fragment3 = (NotificationSettingsFragment) target;
                // From API 23, chat heads need the draw-over-other-apps permission, checked with
                // Settings.canDrawOverlays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isChecked && !Settings.canDrawOverlays(fragment3.getActivity())) {
                        // Without permission, the switch is flipped back, which calls this
                        // listener again with isChecked false and stores "chat_heads" as false; a
                        // dialog then explains the requirement.
                        fragment3.chatHeadsSwitch.setChecked(false);
                        AlertDialogHelper info = new AlertDialogHelper(fragment3.getActivity());
                        info.createDialog();
                        info.setIcon("gmi_layers");
                        info.messageView.setText("Phoenix requires overlay permission to enable this feature.");
                        info.setPositiveButton(fragment3.getString(R.string.button_yes), new DialogActionListener(fragment3));
                        info.setNeutralButton(fragment3.getString(R.string.button_reset), new ChatHeadDialogListener(fragment3, info, 2));
                        info.dialog.setCanceledOnTouchOutside(false);

                        // The dialog is shown only while the activity is not finishing and the
                        // dialog exists.
                        if (!fragment3.getActivity().isFinishing() && !info.isDialogNull()) {
                            info.showDialog();
                        }

                    } else if (isChecked && Settings.canDrawOverlays(fragment3.getActivity())) {
                        // The warning dialog appears only while "warnChatHead" is false, and
                        // "chat_heads" is saved as true whether or not it shows.
                        if (!fragment3.prefs.getBoolean("warnChatHead", false)) {
                            AlertDialogHelper info = new AlertDialogHelper(fragment3.getActivity());
                            info.createDialog();
                            info.setIcon("gmi_help");
                            info.setTitle(fragment3.getString(R.string.click_warn));
                            info.messageView.setText(fragment3.getString(R.string.clear_cache_warn2));
                            info.setPositiveButton(fragment3.getString(R.string.button_ok), new ChatHeadDialogListener(fragment3, info, 3));
                            info.dialog.setCanceledOnTouchOutside(false);

                            if (!fragment3.getActivity().isFinishing() && !info.isDialogNull()) {
                                info.showDialog();
                            }
                        }
                        fragment3.prefs.edit().putBoolean("chat_heads", true).apply();


                    } else if (!isChecked) {
                        fragment3.prefs.edit().putBoolean("chat_heads", false).apply();
                    }

                } else {

                    // Below API 23, no permission check is made; the same warning flow runs, with
                    // dialog listener id 4 instead of 3.
                    if (isChecked) {
                        if (!fragment3.prefs.getBoolean("warnChatHead", false)) {
                            AlertDialogHelper info = new AlertDialogHelper(fragment3.getActivity());
                            info.createDialog();
                            info.setIcon("gmi_help");
                            info.setTitle(fragment3.getString(R.string.click_warn));
                            info.messageView.setText(fragment3.getString(R.string.clear_cache_warn2));
                            info.setPositiveButton(fragment3.getString(R.string.button_ok), new ChatHeadDialogListener(fragment3, info, 4));
                            info.dialog.setCanceledOnTouchOutside(false);

                            if (!fragment3.getActivity().isFinishing() && !info.isDialogNull()) {
                                info.showDialog();
                            }
                        }

                        fragment3.prefs.edit().putBoolean("chat_heads", true).apply();

                    } else {
                        fragment3.prefs.edit().putBoolean("chat_heads", false).apply();
                    }
                }
                break;
            default:
                final IntroFragment fragment4 = (IntroFragment) target;

                // Passes the switch state to the host, which must be an IntroActivity; when the
                // fragment is detached, the change is dropped.
                if (isChecked) {
                    if (fragment4.getActivity() != null) {
                        ((IntroActivity) fragment4.getActivity()).setIntroDone(true);
                    }
                } else {
                    if (fragment4.getActivity() != null)
                        ((IntroActivity) fragment4.getActivity()).setIntroDone(false);
                }
                break;
        }
    }
}
