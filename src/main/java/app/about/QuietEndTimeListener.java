/*
 * Receives the end time picked for quiet hours, saves it and marks quiet hours as set. The hour
 * and minute become today's epoch milliseconds with seconds and milliseconds zeroed. Picking 07:30
 * stores today's 07:30:00.000 local time, with no shift to the next day.
 */
package app.about;

import android.app.TimePickerDialog;
import android.graphics.Color;
import android.widget.TimePicker;

import java.util.Calendar;

public final class QuietEndTimeListener implements TimePickerDialog.OnTimeSetListener {

    public final NotificationSettingsFragment owner;

    public QuietEndTimeListener(NotificationSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        NotificationSettingsFragment fragment = this.owner;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectedTime = calendar.getTimeInMillis();

        fragment.prefs.edit().putLong("endingTime", selectedTime).apply();
        utils.PrefWriter.putBoolean(fragment.prefs, "quietHours", true);
        utils.PrefWriter.putBoolean(fragment.prefs, "isTimingSet", true);

        // A switch that is already checked fires no change event when checked again, so the
        // fragment method is called directly in that case. Otherwise the switch is only checked.
        if (fragment.quietHoursSwitch.isChecked()) {
            fragment.updatePeriodAndScheduleEnd();
            fragment.quietHoursText.setTextColor(Color.BLACK);
        } else {
            fragment.quietHoursSwitch.setChecked(true);
        }
    }
}
