/*
 * Serves two click targets for NotificationSettingsFragment. Mode 0 opens FiltersActivity, and any
 * other mode opens the system notification-tone picker with the saved tone preselected.
 */
package app.about;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norrivio.phoenix.Activities.FiltersActivity;

public final class FilterAndToneClickListener implements View.OnClickListener {

    public final int mode;

    public final NotificationSettingsFragment owner;

    public FilterAndToneClickListener(NotificationSettingsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        switch (this.mode) {

            case 0 : {

                Fragment fragment = this.owner;

                Intent intent = new Intent(fragment.getContext(), FiltersActivity.class);
                fragment.startActivity(intent);
                return;
            }

            default: {

                NotificationSettingsFragment fragment = this.owner;

                // Falls back to the system default notification sound URI when no ringtone_msg has
                // been stored.
                Uri currentTone = Uri.parse(fragment.prefs.getString("ringtone_msg",
                        "content://settings/system/notification_sound"));

                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentTone);

                // The picker's choice comes back to the fragment's onActivityResult under request
                // code 8, so whatever handles it must match that code.
                fragment.startActivityForResult(intent, 8);

            }
        }
    }
}
