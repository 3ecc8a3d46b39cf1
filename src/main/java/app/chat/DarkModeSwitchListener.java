/*
 * Handles the dark mode switch shown in a dialog. The dialog is dismissed first. Then the chosen
 * theme flag is saved in default preferences, a restart is marked pending, the pager adapter is
 * refreshed and the activity is recreated.
 */
package app.chat;

import android.widget.CompoundButton;

import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.R;

public class DarkModeSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
  public final MainActivity activity;
  public final androidx.appcompat.app.AlertDialog dialog;

  public DarkModeSwitchListener(MainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onCheckedChanged(CompoundButton switchd, boolean checked) {
    dialog.dismiss();
    if (checked) {
      MainActivity activity = this.activity;
      // A checked event that finds darkModeOff false only sets it to true; nothing is saved and
      // nothing is recreated. A later checked event takes the else branch. Unchecking writes false
      // and restarts every time.
      if (!activity.darkModeOff) {
        activity.darkModeOff = true;
      } else {
        activity.defaultPrefs.edit().putBoolean(activity.getString(R.string.theme_persist), true).apply();
        activity.restartPending = true;
        activity.pagerAdapter.notifyDataSetChanged();
        activity.recreateActivity();
      }
    } else {
      MainActivity activity = this.activity;
      activity.defaultPrefs.edit().putBoolean(activity.getString(R.string.theme_persist), false).apply();
      activity.restartPending = true;
      activity.pagerAdapter.notifyDataSetChanged();
      activity.recreateActivity();
    }
  }
}
