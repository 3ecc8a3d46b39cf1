/*
 * Dialog button handler that dismisses the given AlertDialogHelper's dialog and then finishes the
 * given DummyActivity, so one tap closes both.
 */
package app.chat;

import android.content.DialogInterface;

import app.dialog.AlertDialogHelper;
import com.norrivio.phoenix.Activities.DummyActivity;

public class DismissAndFinishListener implements DialogInterface.OnClickListener {

  public final DummyActivity activity;
  public final AlertDialogHelper dialog;

  public DismissAndFinishListener(DummyActivity activity, AlertDialogHelper dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialog.dialog.dismiss();
    activity.finish();
  }
}
