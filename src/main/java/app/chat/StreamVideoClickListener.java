/*
 * Click listener for the video player with two modes. Mode 0 handles download. Before a download
 * starts, it downloads at once if storage write permission is held, or else shows a rationale
 * dialog whose authorize button requests it. After a download has started, it shows a
 * request-canceled dialog whose OK button calls downloadVideo. Any other mode rewinds playback to
 * the start.
 */
package app.chat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.norrivio.phoenix.Activities.StreamVideo;
import com.norrivio.phoenix.R;

import app.dialog.AlertDialogHelper;
import compat.PermissionChecker;

public final class StreamVideoClickListener implements View.OnClickListener {
  public final int mode;
  public final StreamVideo activity;

  public StreamVideoClickListener(StreamVideo activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  private void onDownloadClick() {
    StreamVideo activity = this.activity;
    if (!activity.downloadStarted) {
      if (PermissionChecker.checkSelfPermission(activity,
              Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

        AlertDialogHelper dialogHelper = new AlertDialogHelper(activity);
        String message = activity.getString(R.string.storage_rationale);
        dialogHelper.createDialog();
        dialogHelper.setIcon("gmi_assignment");
        dialogHelper.messageView.setText(message);
        // The authorize button uses StreamVideoPermissionListener mode 1, which requests the
        // permission; cancel goes to DialogDismissListener.
        dialogHelper.setPositiveButton(activity.getString(R.string.authorize), new StreamVideoPermissionListener(activity, 1));
        dialogHelper.setNeutralButton(activity.getString(R.string.cancel), new DialogDismissListener(dialogHelper, 2));
        // The dialog is shown only while the activity is alive and the dialog was built, since a
        // window for a finishing activity cannot be shown.
        if (!activity.isFinishing() && !dialogHelper.isDialogNull())
          dialogHelper.showDialog();

      } else {
        if (PermissionChecker.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
          activity.downloadVideo();
      }

    } else {

      AlertDialogHelper dialogHelper = new AlertDialogHelper(activity);
      String message = activity.getString(R.string.request_canceled);
      dialogHelper.createDialog();
      dialogHelper.setIcon("gmi_info");
      dialogHelper.messageView.setText(message);
      // OK uses StreamVideoPermissionListener mode 0, which calls downloadVideo directly with no
      // permission check. Exit goes to DialogDismissListener mode 1.
      dialogHelper.setPositiveButton(activity.getString(R.string.ok_label), new StreamVideoPermissionListener(activity, 0));
      dialogHelper.setNeutralButton(activity.getString(R.string.exit_label), new DialogDismissListener(dialogHelper, 1));
      if (!activity.isFinishing() && !dialogHelper.isDialogNull())
        dialogHelper.showDialog();
    }
  }

  private void restartPlayback() {
    StreamVideo activity = this.activity;
    // After seeking to 0, a paused player gets timeUpdater and hideRunnable posted with no delay.
    // They then run on the next pass of the UI loop rather than inside this click.
    activity.player.seekTo(0L);
    if (!activity.isPlaying()) {
      activity.currentTimeText.postDelayed(activity.timeUpdater, 0);
      activity.seekBar.postDelayed(activity.hideRunnable, 0);
    }
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
        onDownloadClick();
        break;

      default:
        restartPlayback();
        break;
    }
  }
}
