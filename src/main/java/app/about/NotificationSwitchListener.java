/*
 * Reacts to the switches on the notification settings screen, with kind picking the switch: 0
 * saves vibration, 1 message notifications, 2 quiet hours, 3 the master switch, and any other
 * value the LED setting. Each branch writes its SharedPreferences flag through the fragment's
 * prefs. Where needed, it also enables or greys out the dependent views and schedules or cancels
 * the check alarm through the fragment. All state lives on the fragment, so this listener holds
 * only the screen and the kind.
 */
package app.about;

import android.graphics.Color;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Receiver.NotificationReceiver;

public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final NotificationSettingsFragment screen;

    public NotificationSwitchListener(final NotificationSettingsFragment screen, final int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The kind is fixed at construction, so one instance serves exactly one switch.
        switch (kind) {
            case 0:
                if (isChecked) {
                    // The vibrate flag simply mirrors isChecked.
                    screen.prefs.edit().putBoolean("vibrate", true).apply();
                } else {
                    screen.prefs.edit().putBoolean("vibrate", false).apply();
                }
                break;
            case 1:
                if (isChecked) {
                    screen.chatHeadsSwitch.setEnabled(true);
                    // Turning message notifications on re-enables chat heads and arms the next
                    // check before the flag is saved.
                    screen.scheduleNextCheck();
                    screen.prefs.edit().putBoolean("message_notifications", true).apply();

                } else {
                    // When the feed notification switch is off too, no source is left, so the
                    // master switch is clicked to toggle it and the alarm is cancelled.
                    if(!screen.facebookNotifSwitch.isChecked()) {
                        screen.masterSwitch.performClick();
                        screen.cancelAlarm();
                    }
                    screen.prefs.edit().putBoolean("message_notifications", false).apply();
                }
                break;
            case 2:
                // Quiet hours need a saved time window. With "isTimingSet" true, the end is
                // scheduled and the row enabled; otherwise only the start picker is shown and
                // "quietHours" is not written here.
                if (isChecked && screen.prefs.getBoolean("isTimingSet", false)) {
                    screen.updatePeriodAndScheduleEnd(); //schedule end
                    screen.quietHoursLayout.setEnabled(true);
                    screen.quietHoursText.setTextColor(Color.BLACK);
                    // The "quietHours" flag is saved only after the end is scheduled and the row
                    // re-enabled.
                    screen.prefs.edit().putBoolean("quietHours", true).apply();
                } else if (isChecked) {
                    screen.showStartTimePicker();
                } else if (!isChecked) {
                    screen.prefs.edit().putBoolean("quietHours", false).apply();
                    // Turning quiet hours off reschedules the next check only when
                    // hasNotificationReceiver reports the notification receiver.
                    if (screen.hasNotificationReceiver(NotificationReceiver.class)) {
                        screen.scheduleNextCheck();
                    }
                    screen.quietHoursLayout.setEnabled(false);
                    // The divider color is resolved against getActivity(), so the fragment must be
                    // attached here.
                    screen.quietHoursText.setTextColor(ContextCompat.getColor(screen.getActivity(), R.color.divider));
                }
                break;
            case 3:

                // The master switch writes the same value to all eight keys below so they agree.
                if (isChecked) {
                    screen.prefs.edit().putBoolean("mainNotisEnabled", true).apply();
                    screen.prefs.edit().putBoolean("newFacebookNotisEnabled", true).apply();
                    screen.prefs.edit().putBoolean("newMessagesNotisEnabled", true).apply();
                    screen.prefs.edit().putBoolean("newLedState", true).apply();
                    screen.prefs.edit().putBoolean("newVibrationState", true).apply();
                    screen.prefs.edit().putBoolean("new_chat_heads", true).apply();
                    screen.prefs.edit().putBoolean("newFilters", true).apply();
                    screen.prefs.edit().putBoolean("newQuiet", true).apply();

                    screen.facebookNotifSwitch.setEnabled(true);
                    screen.messagesNotifSwitch.setEnabled(true);
                    screen.ledSwitch.setEnabled(true);
                    screen.chatHeadsSwitch.setEnabled(true);
                    screen.vibrationSwitch.setEnabled(true);

                    screen.notificationRingtoneLayout.setEnabled(true);
                    screen.messageRingtoneLayout.setEnabled(true);

                    screen.keywordsLayout.setEnabled(true);
                    screen.filtersSwitch.setEnabled(true);
                    screen.ledText.setTextColor(Color.BLACK);
                    screen.vibrationText.setTextColor(Color.BLACK);

                    screen.quietHoursSwitch.setEnabled(true);
                    // The quiet-hours row is re-enabled only if quiet hours were saved on, since
                    // its own switch may be off.
                    if (screen.prefs.getBoolean("quietHours", false)) {
                        screen.quietHoursLayout.setEnabled(true);
                        screen.quietHoursText.setTextColor(Color.BLACK);
                    }
                    // The interval spinner, start row and status label come back when either
                    // notification flag is set; an absent key counts as true.
                    if (screen.prefs.getBoolean("notifications_activated", true) || screen.prefs.getBoolean("message_notifications", true)) {
                        screen.intervalSpinner.setEnabled(true);
                        screen.quietStartLayout.setEnabled(true);
                        screen.statusLabel.setTextColor(Color.BLACK);
                    }

                    screen.filtersText.setTextColor(Color.BLACK);

                    // A check is scheduled when either the feed or the message switch is on; with
                    // both off, no alarm is set.
                    if (screen.facebookNotifSwitch.isChecked()) {
                        screen.scheduleNextCheck();
                    }
                    if (screen.messagesNotifSwitch.isChecked()) {
                        screen.scheduleNextCheck();
                    }
                    screen.filtersText.setTextColor(Color.BLACK);
                    screen.channelSettingsLayout.setEnabled(true);
                    screen.messagesText.setTextColor(Color.BLACK);

                } else {
                    // Turning the master off clears the same eight flags and disables every
                    // dependent control regardless of its own saved state. It then greys the
                    // labels and cancels the alarm.
                    screen.prefs.edit().putBoolean("mainNotisEnabled", false).apply();
                    screen.prefs.edit().putBoolean("newFacebookNotisEnabled", false).apply();
                    screen.prefs.edit().putBoolean("newMessagesNotisEnabled", false).apply();
                    screen.prefs.edit().putBoolean("newVibrationState", false).apply();
                    screen.prefs.edit().putBoolean("newLedState", false).apply();
                    screen.prefs.edit().putBoolean("new_chat_heads", false).apply();
                    screen.prefs.edit().putBoolean("newFilters", false).apply();
                    screen.prefs.edit().putBoolean("newQuiet", false).apply();

                    screen.facebookNotifSwitch.setEnabled(false);
                    screen.messagesNotifSwitch.setEnabled(false);
                    screen.ledSwitch.setEnabled(false);
                    screen.vibrationSwitch.setEnabled(false);
                    screen.notificationRingtoneLayout.setEnabled(false);
                    screen.messageRingtoneLayout.setEnabled(false);
                    screen.quietStartLayout.setEnabled(false);
                    screen.keywordsLayout.setEnabled(false);
                    screen.filtersSwitch.setEnabled(false);
                    screen.chatHeadsSwitch.setEnabled(false);
                    screen.intervalSpinner.setEnabled(false);
                    screen.channelSettingsLayout.setEnabled(false);
                    screen.quietHoursSwitch.setEnabled(false);
                    screen.quietHoursLayout.setEnabled(false);
                    screen.statusLabel.setTextColor(ContextCompat.getColor(screen.getActivity(), R.color.divider));
                    screen.ledText.setTextColor(ContextCompat.getColor(screen.getActivity(), R.color.divider));
                    screen.vibrationText.setTextColor(ContextCompat.getColor(screen.getActivity(), R.color.divider));
                    screen.filtersText.setTextColor(ContextCompat.getColor(screen.getActivity(), R.color.divider));
                    screen.quietHoursText.setTextColor(ContextCompat.getColor(screen.getActivity(), R.color.divider));
                    screen.messagesText.setTextColor(ContextCompat.getColor(screen.getActivity(), R.color.divider));
                    screen.cancelAlarm();

                }

                break;
            default:
                // Any other kind stores the LED switch state in "led_light".
                if (isChecked) {
                    screen.prefs.edit().putBoolean("led_light", true).apply();
                } else {
                    screen.prefs.edit().putBoolean("led_light", false).apply();
                }
                break;
        }
    }
}
