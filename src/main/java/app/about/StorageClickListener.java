/*
 * Handles clicks on settings rows, chosen by kind. Kind 0 lets the user pick a storage folder:
 * without storage permission it offers a dialog to grant it, and with permission it opens a file
 * chooser whose result goes to a StoragePermissionCallback. Kind 1 shows the theme dialog, 2 opens
 * the first spinner, 3 and 4 dismiss the lock dialog, and every other value dismisses the theme
 * dialog.
 */
package app.about;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.norrivio.phoenix.R;

import app.browser.HomeFragment;
import app.chat.DismissDialogListener;
import app.chat.PermissionDialogListener;
import app.dialog.AlertDialogHelper;
import chooserconfig.FileChooserConfig;
import filechooser.FileChooserDialog;

public final class StorageClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsFragment owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SettingsFragment settingsFragment = this.owner;
                if (!HomeFragment.hasStoragePermission(settingsFragment.getContext())) {
                    Activity activity = settingsFragment.getActivity();
                    AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity);
                    alertDialogHelper.createDialog();
                    alertDialogHelper.setIcon("gmi_storage");
                    alertDialogHelper.messageView.setText(activity.getString(R.string.storage_permission_dialog));
                    alertDialogHelper.setPositiveButton(activity.getString(R.string.grant), new PermissionDialogListener(settingsFragment, activity));
                    alertDialogHelper.setNeutralButton(activity.getString(R.string.maybe_later), new DismissDialogListener(alertDialogHelper, 11));
                    // The dialog is shown only while the activity is not finishing and the helper
                    // holds a dialog, since showing a window for a finishing activity can fail.
                    if (!activity.isFinishing() && !alertDialogHelper.isDialogNull()) {
                        alertDialogHelper.showDialog();
                        return;
                    }
                    return;
                }
                FileChooserConfig fileChooserConfig = new FileChooserConfig();
                fileChooserConfig.mode = 1;
                // Browsing starts at the root of primary external storage.
                fileChooserConfig.startDir = Environment.getExternalStorageDirectory();
                FileChooserDialog fileChooserDialog = new FileChooserDialog(settingsFragment.getContext(), fileChooserConfig);
                // The callback is attached before show(), so it is in place for any selection made
                // in the dialog.
                fileChooserDialog.callback = new StoragePermissionCallback(settingsFragment, 1);
                fileChooserDialog.show();
                return;
            case 1:
                this.owner.themeDialog.show();
                return;
            case 2:
                this.owner.firstSpinner.performClick();
                return;
            case 3:
                this.owner.lockDialog.dismiss();
                return;
            case 4:
                this.owner.lockDialog.dismiss();
                return;
            case 5:
                this.owner.themeDialog.dismiss();
                return;
            case 6:
                this.owner.themeDialog.dismiss();
                return;
            default:
                this.owner.themeDialog.dismiss();
                return;
        }
    }

    /**
     * kind is stored without range checks; any value above 6 dismisses the theme dialog.
     */
    public StorageClickListener(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        switch (i) {
            default:
                this.owner = settingsFragment;
                return;
        }
    }
}
