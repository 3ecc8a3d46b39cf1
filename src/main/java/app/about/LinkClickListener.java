/*
 * Opens the destination behind three about-screen rows, chosen by kind: 0 shows a donate dialog
 * built from its own layout with a close button, 1 opens the translation page, and any other kind
 * opens the privacy policy page. Both pages open through a VIEW intent that falls back to a short
 * toast when no app handles the URL.
 */
package app.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.norrivio.phoenix.R;

import app.chat.DialogDismissListener;
import app.dialog.AlertDialogHelper;

public final class LinkClickListener implements View.OnClickListener {
    public final int kind;
    public final AboutFragment owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                androidx.fragment.app.Fragment fragment = this.owner;
                AlertDialogHelper alertDialogHelper = new AlertDialogHelper(fragment.getActivity());
                alertDialogHelper.createDialogFromLayout(R.layout.dialog_donate);
                alertDialogHelper.setIcon("gmi_coffee");
                alertDialogHelper.setNeutralButton(fragment.getString(R.string.close), new DialogDismissListener(alertDialogHelper, 4));
                alertDialogHelper.showDialog();
                return;
            }
            case 1: {
                AboutFragment aboutFragment = this.owner;
                // Uri.parse does not validate, so a bad URL in the resource is only noticed when
                // startActivity finds no handler and the catch below shows the toast.
                Uri uri = Uri.parse(aboutFragment.getString(R.string.translate_app));
                Intent intent = new Intent("android.intent.action.VIEW");
                try {
                    intent.setData(uri);
                    aboutFragment.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(aboutFragment.context, "No Activity is able to handle this URL", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            default: {
                AboutFragment aboutFragment = this.owner;
                // Same flow as kind 1 with the privacy policy URL; every kind other than 0 and 1
                // ends here.
                Uri uri = Uri.parse(aboutFragment.getString(R.string.privacy_policy_url));
                Intent intent = new Intent("android.intent.action.VIEW");
                try {
                    intent.setData(uri);
                    aboutFragment.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(aboutFragment.context, "No Activity is able to handle this URL", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

    /**
     * kind is stored without checks; AboutFragment passes 0, 1 and 2.
     */
    public LinkClickListener(AboutFragment aboutFragment, int i) {
        this.kind = i;
        this.owner = aboutFragment;
    }
}
