/*
 * Handles the buttons of an email choice dialog. Every kind builds a SENDTO intent with a mailto
 * URI for one address from string resources, opens the system chooser, then dismisses the dialog
 * held by the shared AlertDialogHelper. Kind 0 targets the bug-report address and adds the
 * installed version to the subject, kind 1 targets the general address, and any other kind targets
 * the privacy address.
 */
package app.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.norrivio.phoenix.R;

import java.util.Objects;

import app.dialog.AlertDialogHelper;

public final class EmailClickListener implements View.OnClickListener {
    /**
     * Values other than 0 and 1 all fall through to the privacy address.
     */
    public final int kind;
    public final AlertDialogHelper dialog;
    public final AboutFragment owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                AboutFragment aboutFragment = this.owner;
                AlertDialogHelper alertDialogHelper = this.dialog;
                // Throws NullPointerException at once if the listener was built without a
                // fragment, instead of failing later inside the lookup.
                Objects.requireNonNull(aboutFragment);
                PackageInfo packageInfo;
                try {
                    packageInfo = aboutFragment.context.getPackageManager().getPackageInfo(aboutFragment.context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    packageInfo = null;
                }
                // The version is appended straight after the subject text with no separator, so a
                // version name of 3.0 ends the subject with "3.0".
                String versionName = packageInfo.versionName;
                // A SENDTO intent with a mailto URI is matched only by apps that handle that
                // scheme, so the chooser lists mail clients.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", aboutFragment.getString(R.string.mail), null));
                intent.putExtra("android.intent.extra.SUBJECT", aboutFragment.getString(R.string.subject_report_bug_email) + versionName);
                intent.putExtra("android.intent.extra.EMAIL", aboutFragment.getString(R.string.mail));
                aboutFragment.startActivity(Intent.createChooser(intent, "Send email using..."));
                // The dialog is dismissed only after startActivity returns, so the chooser has
                // already been launched.
                alertDialogHelper.dialog.dismiss();
                return;
            }
            case 1: {
                androidx.fragment.app.Fragment fragment = this.owner;
                AlertDialogHelper alertDialogHelper = this.dialog;
                Objects.requireNonNull(fragment);
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", fragment.getString(R.string.general_email), null));
                intent.putExtra("android.intent.extra.EMAIL", fragment.getString(R.string.general_email));
                fragment.startActivity(Intent.createChooser(intent, "Send email using..."));
                alertDialogHelper.dialog.dismiss();
                return;
            }
            default: {
                androidx.fragment.app.Fragment fragment = this.owner;
                AlertDialogHelper alertDialogHelper = this.dialog;
                Objects.requireNonNull(fragment);
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", fragment.getString(R.string.privacy_email), null));
                intent.putExtra("android.intent.extra.EMAIL", fragment.getString(R.string.privacy_email));
                fragment.startActivity(Intent.createChooser(intent, "Send email using..."));
                alertDialogHelper.dialog.dismiss();
                return;
            }
        }
    }

    public EmailClickListener(AboutFragment aboutFragment, AlertDialogHelper alertDialogHelper, int i) {
        this.kind = i;
        this.owner = aboutFragment;
        this.dialog = alertDialogHelper;
    }
}
