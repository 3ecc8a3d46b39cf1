package app.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.norrivio.phoenix.R;

import app.chat.DismissDialogListener;
import app.dialog.AlertDialogHelper;
import app.bookmarks.CancelClickListener;
import compat.ContextResources;

public final class InfoClickListener implements View.OnClickListener {
    public final int kind;
    public final AboutFragment owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                androidx.fragment.app.Fragment fragment = this.owner;
                AlertDialogHelper alertDialogHelper = new AlertDialogHelper(fragment.getActivity());
                alertDialogHelper.createDialogFromLayout(R.layout.dialog_info);
                alertDialogHelper.setIcon("gmi_info");
                alertDialogHelper.setNeutralButton(fragment.getString(R.string.close), new DismissDialogListener(alertDialogHelper, 10));
                alertDialogHelper.showDialog();
                return;
            }
            case 1: {
                AboutFragment aboutFragment = this.owner;
                AlertDialogHelper alertDialogHelper = new AlertDialogHelper(aboutFragment.getActivity());
                alertDialogHelper.createDialog();
                Context context = aboutFragment.context;
                Drawable logo = ContextResources.DrawableHelper.getDrawable(context, R.drawable.logo_about);
                Drawable alternateLogo = ContextResources.DrawableHelper.getDrawable(aboutFragment.context, R.drawable.logo_alt);
                // The alternate logo is chosen only when the saved theme equals one particular
                // theme name and dark mode is off; a missing theme falls back to the app name, so
                // a fresh install keeps the normal logo.
                if (alertDialogHelper.preferences.getString(alertDialogHelper.activity.getString(R.string.theme), alertDialogHelper.activity.getString(R.string.app_name)).equals(alertDialogHelper.activity.getString(R.string.instagram)) && !alertDialogHelper.preferences.getBoolean(alertDialogHelper.activity.getString(R.string.dark_enabled), false)) {
                    logo = alternateLogo;
                }
                AppCompatImageView appCompatImageView = (AppCompatImageView) alertDialogHelper.view.findViewById(R.id.icon);
                // When the drawable lookup yields null, the image view keeps whatever the dialog
                // layout gave it.
                if (logo != null) {
                    appCompatImageView.setImageDrawable(logo);
                }
                alertDialogHelper.setMessage("Copyright Notice");
                alertDialogHelper.messageView.setText("Phoenix was developed by Example Studio.\nIt is not affiliated with or endorsed by Facebook Inc.\nFacebook™ is a trademark of Facebook Inc.");
                CancelClickListener dialogButtonListener = CancelClickListener.instance;
                // The close button uses one shared CancelClickListener instance, and touching
                // outside the dialog also cancels it.
                alertDialogHelper.dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "CLOSE", dialogButtonListener);
                alertDialogHelper.dialog.setCanceledOnTouchOutside(true);
                alertDialogHelper.showDialog();
                return;
            }
            default: {
                AboutFragment aboutFragment = this.owner;
                // Uri.parse does no validation, so a malformed URL in the resource still parses
                // and only fails when no app accepts it.
                Uri uri = Uri.parse(aboutFragment.getString(R.string.terms_url));
                Intent intent = new Intent("android.intent.action.VIEW");
                // Only startActivity can throw ActivityNotFoundException here, when no installed
                // app handles VIEW for this URI; catching it turns that case into a toast instead
                // of a crash.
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

    public InfoClickListener(AboutFragment aboutFragment, int i) {
        this.kind = i;
        this.owner = aboutFragment;
    }
}
