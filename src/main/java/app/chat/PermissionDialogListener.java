/*
 * Dialog button listener that sends a permission request to one of three owners, and the
 * constructor used sets kind: 0 for DisplayActivity and location, 1 for SettingsFragment and
 * storage, 2 for PeekDialog and storage. On click it casts target back to that type, checks the
 * permission against activity, and starts the owner's launcher only if the permission is not yet
 * granted, so a click after granting does nothing. The which argument is ignored, so any button
 * can use it.
 */
package app.chat;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import app.about.SettingsFragment;
import app.dialog.PeekDialog;

import com.norrivio.phoenix.Activities.DisplayActivity;

import compat.PermissionHelper;

/**
 * Handles clicks for permission dialogs. When tapped, it triggers the launcher
 * that brings the system permission sheet if the permission is not granted yet.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * Stored as Object; the kind set by the matching constructor is what keeps each cast in
     * onClick correct.
     */
    public final Object target; // DisplayActivity, SettingsFragment or PeekDialog
    public final Activity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {

            // Location request
            case 0: {
                DisplayActivity a = (DisplayActivity) target;
                Activity act = activity;
                if (PermissionHelper.checkPermission(act, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The null second argument means no launch options are passed with the
                    // request.
                    a.locationPermissionLauncher
                            .launch(Manifest.permission.ACCESS_FINE_LOCATION,null);
                }
                break;
            }

            // Storage request
            case 1: {
                SettingsFragment a = (SettingsFragment) target;
                Activity act = activity;
                if (PermissionHelper.checkPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    a.storagePermissionLauncher
                            .launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
                }
                break;
            }

            // PeekDialog storage
            default:{
                PeekDialog a = (PeekDialog) target;
                Activity act = activity;
                if (PermissionHelper.checkPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    a.permissionLauncher
                            .launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
                    // The flag is set only when the system sheet is actually launched; if storage
                    // is already granted it is left unchanged.
                    a.downloadRequested = true;
                }
            }
        }
    }

    /**
     * The parameter type of each constructor fixes kind, so callers never choose the number
     * themselves.
     */
    public PermissionDialogListener(DisplayActivity target, Activity activity) {
        this.kind = 0;
        this.target = target;
        this.activity = activity;
    }

    public PermissionDialogListener(SettingsFragment target, Activity activity) {
        this.kind = 1;
        this.target = target;
        this.activity = activity;
    }

    public PermissionDialogListener(PeekDialog target, Activity activity) {
        this.kind = 2;
        this.target = target;
        this.activity = activity;
    }
}
