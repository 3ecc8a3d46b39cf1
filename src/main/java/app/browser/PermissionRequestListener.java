/*
 * Dialog button listener that requests one runtime permission if it is not already held. Kind 0
 * asks for fine location through the owner's geoPermissionLauncher. Any other kind asks for
 * external storage write through storagePermissionLauncher. The clicked button index is not used.
 */
package app.browser;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.Objects;

import compat.PermissionChecker;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {
   public final int kind;

   public final Activity activity;

   public final HomeFragment owner;

   public PermissionRequestListener(HomeFragment owner, Activity activity, int i) {
      this.kind = i;
      this.owner = owner;
      this.activity = activity;
   }

   @Override // android.content.DialogInterface.OnClickListener
   public final void onClick(DialogInterface dialogInterface, int i) {
      switch (kind) {
         case 0: {
            // Location permission
            Activity activity = this.activity;
            Objects.requireNonNull(this.owner);
            // The launcher runs only when the check returns something other than 0, the value this
            // code treats as granted, so tapping after the permission is held does nothing.
            if (PermissionChecker.check(activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
               this.owner.geoPermissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION", null);
            }
            return;
         }
         default: {
            // Storage permission
            Activity activity = this.activity;
            Objects.requireNonNull(this.owner);
            if (PermissionChecker.check(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
               this.owner.storagePermissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE", null);
            }
            return;
         }
      }
   }
}
