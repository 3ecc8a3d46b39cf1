/*
 * Dialog button handler shared by many screens. Each instance holds an AlertDialogHelper and a
 * mode number, and a click dismisses that helper's dialog. Every case ends in the same dismiss
 * call; the cases differ only in which static field of a screen class they read into a local
 * first.
 */
package app.chat;

import android.content.DialogInterface;
import android.net.Uri;

import app.about.AboutFragment;
import app.about.SettingsFragment;
import app.browser.HomeFragment;
import app.dialog.AlertDialogHelper;
import com.norrivio.phoenix.Activities.AlbumActivity;
import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Activities.PhotoActivity;
import com.norrivio.phoenix.Activities.SearchActivity;
import com.norrivio.phoenix.Activities.ShareImage;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

  public final int mode;
  public final AlertDialogHelper dialog;

  public DismissDialogListener(AlertDialogHelper dialog, int mode) {
    // The switch has only a default branch, so mode is stored and dialog is assigned for any
    // value.
    switch ((this.mode = mode)){
      default:
        this.dialog = dialog;
    }
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {

    // Mode values 0 to 10 have their own cases; any other value, including a negative one, goes to
    // default.
    switch (this.mode){

      case 0: {
        int defaultIndex = AlbumActivity.DEFAULT_INDEX;
        // dismiss is called on the helper's own dialog field, not on the DialogInterface passed
        // in, even though both are named dialog.
        this.dialog.dialog.dismiss(); return;}

      case 1: {
        Uri[] pendingUris = ChatActivity.pendingUploadUris;
        this.dialog.dialog.dismiss(); return;}

      case 2: {
        int fileChooserCode = DisplayActivity.FILE_CHOOSER_CODE;
        this.dialog.dialog.dismiss(); return;}

      case 3: {
        int fileChooserCode = DisplayActivity.FILE_CHOOSER_CODE;
        this.dialog.dialog.dismiss(); return;}

      case 4: {
        boolean themeChanged = MainActivity.themeChanged;
        this.dialog.dialog.dismiss(); return;}

      case 5: {
        int defaultIndex = PhotoActivity.DEFAULT_INDEX;
        this.dialog.dialog.dismiss(); return;}

      case 6: {
        int defaultFlag = SearchActivity.DEFAULT_FLAG;
        this.dialog.dialog.dismiss(); return;}

      case 7: {
        int defaultFlag = SearchActivity.DEFAULT_FLAG;
        this.dialog.dialog.dismiss(); return;}

      case 8: {
        String shareName = ShareImage.shareName;
        this.dialog.dialog.dismiss(); return;}

      case 9: {
        boolean fullscreenActive = HomeFragment.fullscreenActive;
        this.dialog.dialog.dismiss(); return;}

      case 10: {
        int NO_ARG = AboutFragment.NO_ARG;
        this.dialog.dialog.dismiss(); return;}

      default: {
        int UNUSED_ZERO = SettingsFragment.UNUSED_ZERO;
        this.dialog.dialog.dismiss();
      }

   }
  }
}
