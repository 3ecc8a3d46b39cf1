/*
 * Dialog button listener for the share screen with two modes. Mode 0, the authorize button of
 * ShareChromeClient's rationale dialog, requests storage write permission with request code 1 when
 * it is not granted. Any other mode turns on story mode and loads the site's mobile home page in
 * the screen's web view.
 */
package app.chat;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.norrivio.phoenix.Activities.ShareImage;

import compat.PermissionChecker;
import permissions.PermissionRequester;

public final class ShareImagePermissionListener implements DialogInterface.OnClickListener {
  public final int mode;
  public final ShareImage shareImage;

  public ShareImagePermissionListener(ShareImage shareImage, int mode) {
    this.mode = mode;
    this.shareImage = shareImage;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      case 0:
        ShareImage shareImage = this.shareImage;
        int permissionState = PermissionChecker.checkSelfPermission(shareImage.context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // Checking again right before requesting skips the system prompt if the permission was
        // granted while the dialog was open.
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
          PermissionRequester.requestPermissions(shareImage, permissions, 1);
        }
        break;

      default:
        shareImage = this.shareImage;
        shareImage.storyMode = true;
        shareImage.webView.loadUrl("https://m.facebook.com");
        break;
    }
  }
}
