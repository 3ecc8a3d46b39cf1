/*
 * Starts the quiet-hours picker chain. The chosen start is stored as hourTime, hourMin and
 * startingTime, and a second time picker opens whose QuietEndTimeListener completes the setup.
 * startingTime is today's date at the picked time, with seconds and milliseconds zeroed.
 */
package app.about;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

public final class QuietStartTimeListener implements TimePickerDialog.OnTimeSetListener {

    public final NotificationSettingsFragment owner;

    public QuietStartTimeListener(NotificationSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        NotificationSettingsFragment fragment = this.owner;

        fragment.prefs.edit().putInt("hourTime", hourOfDay).apply();
        fragment.prefs.edit().putInt("hourMin", minute).apply();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectedTime = calendar.getTimeInMillis();
        fragment.prefs.edit().putLong("startingTime", selectedTime).apply();

        // The end picker opens at the start time in 12-hour view, because the last constructor
        // argument is false.
        TimePickerDialog endTimeDialog = new TimePickerDialog(
                fragment.getContext(), new QuietEndTimeListener(fragment), hourOfDay, minute, false);

        endTimeDialog.setTitle("To");
        endTimeDialog.show();

        // The snackbar attaches to the fragment's rootView, which must already be set by
        // onCreateView.
        Snackbar.make(fragment.rootView, "Select end time", Snackbar.LENGTH_LONG).show();
    }
}
