/*
 * Dialog button handler that asks the DummyActivity for write-storage permission if it has not
 * been granted, and does nothing if it has.
 */
package app.chat;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.norrivio.phoenix.Activities.DummyActivity;
import compat.PermissionChecker;
import permissions.PermissionRequester;

public class StoragePermissionListener implements DialogInterface.OnClickListener {

    public final DummyActivity activity;

    public StoragePermissionListener(DummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        int permissionCheck = PermissionChecker.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Request code 1 identifies this request when the activity receives its permission
            // result. The grant or denial is handled there, not in this listener.
            PermissionRequester.requestPermissions(activity, permissions, 1);
        }

    }
}
