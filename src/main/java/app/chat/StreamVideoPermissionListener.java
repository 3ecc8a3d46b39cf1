/*
 * Dialog button listener for the video screen. Mode 0, used by the request-canceled dialog's OK
 * button, calls downloadVideo at once. Any other mode, used by the rationale dialog's authorize
 * button, requests storage write permission with request code 1 when it is not granted. Nothing
 * here waits for the grant or starts a download afterwards.
 */
package app.chat;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.norrivio.phoenix.Activities.StreamVideo;

import java.util.Objects;

import compat.PermissionChecker;
import permissions.PermissionRequester;

public final class StreamVideoPermissionListener implements DialogInterface.OnClickListener {
  public final int mode;
  public final StreamVideo activity;

  public StreamVideoPermissionListener(StreamVideo activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  private void startDownload() {
    StreamVideo activity = this.activity;
    activity.downloadVideo();
  }

  private void requestStoragePermission() {
    StreamVideo activity = this.activity;
    Objects.requireNonNull(activity);
    int permissionState = PermissionChecker.checkSelfPermission(activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
    String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE };
    if (permissionState != PackageManager.PERMISSION_GRANTED) {
      // Request code 1 is the same one ShareImagePermissionListener uses on the share screen.
      PermissionRequester.requestPermissions(activity, permissions, 1);
    }
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      case 0:
        startDownload();
        break;

      default:
        requestStoragePermission();
        break;
    }
  }
}
