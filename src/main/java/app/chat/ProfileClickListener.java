/*
 * Click handler for a MainActivity dialog. It checks that a profileLink preference exists, then
 * opens DisplayActivity on a mobile Facebook URL built from activity.userId rather than from the
 * stored link.
 */
package app.chat;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.MainActivity;

/**
 * Click listener for opening the user's own Facebook profile, then dismissing the dialog.
 *
 * Requires a stored "profileLink" preference.
 * If missing, it toasts an error.
 */
public class ProfileClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ProfileClickListener(MainActivity a, androidx.appcompat.app.AlertDialog d) {
        this.activity = a;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // A missing preference reads as the empty default, so a missing link and an empty one both
        // lead only to the toast.
        if (activity.prefs.getString("profileLink", "").isEmpty()) {
            Toast.makeText(activity,"Couldn't retrieve the profile URL",Toast.LENGTH_SHORT).show();
        } else {
            activity.startActivity(
                    new Intent(activity, DisplayActivity.class)
                            .putExtra("url1","https://m.facebook.com/" + activity.userId)
            );
        }

        // The dialog is dismissed on both branches, including after the error toast.
        dialog.dismiss();
    }
}
