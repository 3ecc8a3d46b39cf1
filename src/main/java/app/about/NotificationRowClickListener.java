/*
 * Handles taps on rows of the notification settings screen, with kind choosing the action: 0 opens
 * the interval spinner, 1 opens the system notification settings for this app, 2 shows the
 * start-time picker, and any other value opens the ringtone picker.
 */
package app.about;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class NotificationRowClickListener implements View.OnClickListener {
    public final NotificationSettingsFragment screen;
    public final int kind;

    public NotificationRowClickListener(final NotificationSettingsFragment screen, final int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                screen.intervalSpinner.performClick();
                break;
            case 1:
                final Fragment fragment = this.screen;
                Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");

                // When the fragment is detached, getContext() is null and the tap does nothing.
                if (fragment.getContext() != null) {
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, fragment.getContext().getPackageName());
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    fragment.startActivity(intent);
                }
                break;
            case 2:
                screen.showStartTimePicker();
                break;
            default:
                // Preselects the saved "ringtone" URI, falling back to the system notification
                // sound when none is stored.
                final Uri old = Uri.parse(screen.prefs.getString("ringtone", "content://settings/system/notification_sound"));
                Intent cls = new Intent("android.intent.action.RINGTONE_PICKER");
                cls.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                        RingtoneManager.TYPE_NOTIFICATION);
                cls.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, old);
                // The chosen ringtone comes back through the fragment's onActivityResult under
                // request code 7.
                screen.startActivityForResult(cls, 7);
                break;
        }
    }

}
