/*
 * Shows the notification settings screen: it reads on/off states, ringtone titles, the quiet-hours
 * period and the check interval from one SharedPreferences file. It shows them in switches, rows
 * and a spinner, and writes each user change back to that file. Switch listeners keep dependent
 * rows enabled or greyed to match the master switch and the two source switches. Every alarm goes
 * through AlarmManager with a broadcast PendingIntent to NotificationReceiver built with request
 * code 0, so scheduleNextCheck, cancelAlarm and updatePeriodAndScheduleEnd all address the same
 * alarm. onCreateView must run first, since it sets prefs, rootView and the view fields that the
 * other methods use.
 */
package app.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.chat.DialogChoiceListener;
import app.chat.DialogDismissListener;
import app.dialog.AlertDialogHelper;

import com.google.android.material.snackbar.Snackbar;
import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Receiver.NotificationReceiver;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import icons.ColorHelper;
import icons.DpUtils;
import icons.IconDrawable;

import prefs.PrefUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/*
 * Displays a list of preferences to let user customize their
 * notification related settings
 * such as: pick/turn off ringtones, Led, Vibration, etc
 * */

@SuppressWarnings("deprecation")
public class NotificationSettingsFragment extends Fragment {

    /**
     * Passed as the mode argument of getSharedPreferences; 0 is the value of Context.MODE_PRIVATE.
     */
    public static final int FLAG_NONE = 0;

    /**
     * Set in onCreateView and set to null in onDestroy; the listeners and helper methods read and
     * write through this field, so they assume the fragment is between those two calls.
     */
    public SharedPreferences prefs;
    /**
     * View fields are looked up once in onCreateView and then shared by the initial state code and
     * by every listener registered there.
     */
    public LinearLayout notificationRingtoneLayout, messageRingtoneLayout, quietStartLayout, quietHoursLayout, keywordsLayout, channelSettingsLayout;
    public SwitchCompat quietHoursSwitch, ledSwitch, vibrationSwitch, filtersSwitch, masterSwitch;
    public TextView notificationRingtoneText, messageRingtoneText, ledText, vibrationText, filtersText, messagesText, quietHoursText, periodText;
    public AppCompatSpinner intervalSpinner;
    public SwitchCompat messagesNotifSwitch, facebookNotifSwitch;
    /**
     * Selected index into the seven interval labels, 0 to 6; the default of 2 is the 15-minute
     * entry, matching the 900000 ms default that scheduleNextCheck parses.
     */
    public int intervalPosition;
    public TextView statusLabel;
    public SwitchCompat chatHeadsSwitch;
    public View rootView;

    /**
     * Cancel the pending intent of the notification receiver
     * if one can be obtained
     */
    public final void cancelAlarm() {
        // Builds the same PendingIntent shape as scheduleNextCheck (request code 0, explicit
        // intent to NotificationReceiver), because AlarmManager.cancel only removes an alarm whose
        // PendingIntent matches in request code and intent.
        AlarmManager alarmManager = (AlarmManager) getContext()
                .getSystemService(Context.ALARM_SERVICE);

        if (hasNotificationReceiver(NotificationReceiver.class)) {
            Intent intent = new Intent(getContext(), NotificationReceiver.class);

            PendingIntent pi;
            // FLAG_IMMUTABLE exists from API 23 (M), so older versions use FLAG_UPDATE_CURRENT
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                pi = PendingIntent.getBroadcast(getContext(), 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else pi = PendingIntent.getBroadcast(getContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Removing the alarm comes first; pi.cancel() then also invalidates the PendingIntent
            // token itself.
            alarmManager.cancel(pi);
            pi.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the three request codes this fragment starts: 7 and 8 from the two ringtone
        // rows, and 1254 from the chat heads switch.
        super.onActivityResult(requestCode, resultCode, data);
        //7: notification ringtone picker
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            // The URI string is saved before the title lookup, so it is kept even if the lookup
            // fails; any exception, such as a null Ringtone for a URI the system cannot resolve,
            // is caught and printed and the screen stays open.
            try {

                //get Uri from Ringtone Picker i.e one user has selected from list
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                //from Uri, get instance of Ringtone from android system
                Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), uri);

                //save the chosen ringtone
                prefs.edit().putString("ringtone", String.valueOf(uri))
                        .apply();

                //get it's display Title, save it as another preference and show it

                if (getActivity() != null && ringtone.getTitle(getActivity()) != null) {
                    // The title is stored under NotificationRingtoneName, which onCreateView shows
                    // as the row summary the next time the screen is built.
                    String title = ringtone.getTitle(getActivity());
                    prefs.edit().putString("NotificationRingtoneName", title).apply();
                    notificationRingtoneText.setText(title);

                }
            } catch (Exception e) {
                // Only printed; whatever was already written to prefs before the failure stays
                // written.
                e.printStackTrace();
            }

        //8: message ringtone picker
        } else if (requestCode == 8 && resultCode == Activity.RESULT_OK) {

            // Same flow as request code 7, but stored under ringtone_msg and MessageRingtoneName
            // and shown in the message tone row.
            try {

                //get Uri from Ringtone Picker i.e one user has selected from list
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                //from Uri, get instance of Ringtone from android system
                Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), uri);

                //save the chosen ringtone
                prefs.edit().putString("ringtone_msg", String.valueOf(uri))
                        .apply();

                if (getActivity() != null && ringtone.getTitle(getActivity()) != null) {

                    //get it's display Title, save it as another preference and show it
                    String title = ringtone.getTitle(getActivity());

                    // MessageRingtoneName is the key onCreateView reads for the message tone
                    // summary.
                    prefs.edit().putString("MessageRingtoneName", title).apply();
                    messageRingtoneText.setText(title);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        //1254: draw over other apps permission
        } else if (requestCode == 1254) {

            // The result code is not consulted for 1254; the overlay permission is read again with
            // canDrawOverlays, which exists from API 23.
            if (Build.VERSION.SDK_INT >= 23) {

                if (Settings.canDrawOverlays(getActivity())) {
                    // setChecked fires the chat heads listener only when the state changes; on
                    // true it finds the permission granted and writes the same value again.
                    utils.PrefWriter.putBoolean(prefs, "chat_heads", true);
                    chatHeadsSwitch.setChecked(true);

                } else {
                    // Turning the switch off here runs the listener's off branch, which also
                    // writes chat_heads false.
                    utils.PrefWriter.putBoolean(prefs, "chat_heads", false);
                    chatHeadsSwitch.setChecked(false);

                }
            }
        }
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreate(savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.preferences_layout, container, false);

        // The file name comes from the constant_class_name string resource; the spinner listener
        // reopens the same file by that name.
        prefs = getActivity().getSharedPreferences(
                getString(R.string.constant_class_name), FLAG_NONE);

        // Each row icon is built the same way: an IconDrawable given a glyph, the regular text
        // colour and a 24 dp size, then set on the row's image view.
        AppCompatImageView pauseNotifImageView = rootView.findViewById(R.id.pauseNotifIcon);
        IconDrawable notifzIcon = new IconDrawable(getContext());
        notifzIcon.icon(MaterialDesignIconic.Icon.gmi_pause_circle);
        notifzIcon.color(ColorHelper.fromRes(R.color.text_color_regular));
        notifzIcon.size(DpUtils.fromDp(24));
        pauseNotifImageView.setImageDrawable(notifzIcon);

        AppCompatImageView alertImage = rootView.findViewById(R.id.alertsIcon);
        IconDrawable alertIcon = new IconDrawable(getContext());
        alertIcon.icon(MaterialDesignIconic.Icon.gmi_notifications);
        alertIcon.color(ColorHelper.fromRes(R.color.text_color_regular));
        alertIcon.size(DpUtils.fromDp(24));
        alertImage.setImageDrawable(alertIcon);

        AppCompatImageView facebookImage = rootView.findViewById(R.id.facebookIcon);
        IconDrawable facebookIcon = new IconDrawable(getContext());
        facebookIcon.icon(MaterialDesignIconic.Icon.gmi_globe_alt);
        facebookIcon.color(ColorHelper.fromRes(R.color.text_color_regular));
        facebookIcon.size(DpUtils.fromDp(24));
        facebookImage.setImageDrawable(facebookIcon);

        AppCompatImageView messagesImage = rootView.findViewById(R.id.messagesIcon);
        IconDrawable messagesIcon = new IconDrawable(getContext());
        messagesIcon.icon(MaterialDesignIconic.Icon.gmi_comments);
        messagesIcon.color(ColorHelper.fromRes(R.color.text_color_regular));
        messagesIcon.size(DpUtils.fromDp(24));
        messagesImage.setImageDrawable(messagesIcon);

        AppCompatImageView quietHoursImage = rootView.findViewById(R.id.quietHoursIcon);
        IconDrawable quietHoursIcon = new IconDrawable(getContext());
        quietHoursIcon.icon(MaterialDesignIconic.Icon.gmi_timer);
        quietHoursIcon.color(ColorHelper.fromRes(R.color.text_color_regular));
        quietHoursIcon.size(DpUtils.fromDp(24));
        quietHoursImage.setImageDrawable(quietHoursIcon);

        AppCompatImageView chatHeadsIcon = rootView.findViewById(R.id.chatHeadsIcon);
        IconDrawable chatHeadsIcon2 = new IconDrawable(getContext());
        chatHeadsIcon2.icon(MaterialDesignIconic.Icon.gmi_dot_circle);
        chatHeadsIcon2.color(ColorHelper.fromRes(R.color.text_color_regular));
        chatHeadsIcon2.size(DpUtils.fromDp(24));
        chatHeadsIcon.setImageDrawable(chatHeadsIcon2);

        AppCompatImageView vibrationImage = rootView.findViewById(R.id.vibrationIcon);
        IconDrawable vibrationIcon = new IconDrawable(getContext());
        vibrationIcon.icon(MaterialDesignIconic.Icon.gmi_vibration);
        vibrationIcon.color(ColorHelper.fromRes(R.color.text_color_regular));
        vibrationIcon.size(DpUtils.fromDp(24));
        vibrationImage.setImageDrawable(vibrationIcon);

        AppCompatImageView phoneRingIcon = rootView.findViewById(R.id.ringtoneIcon);
        IconDrawable ringIcon = new IconDrawable(getContext());
        ringIcon.icon(MaterialDesignIconic.Icon.gmi_phone_ring);
        ringIcon.color(ColorHelper.fromRes(R.color.text_color_regular));
        ringIcon.size(DpUtils.fromDp(24));
        phoneRingIcon.setImageDrawable(ringIcon);

        AppCompatImageView messageRingIcon = rootView.findViewById(R.id.messagetoneIcon);
        IconDrawable messageIcon = new IconDrawable(getContext());
        messageIcon.icon(MaterialDesignIconic.Icon.gmi_phone_msg);
        messageIcon.color(ColorHelper.fromRes(R.color.text_color_regular));
        messageIcon.size(DpUtils.fromDp(24));
        messageRingIcon.setImageDrawable(messageIcon);

        AppCompatImageView syncIcon = rootView.findViewById(R.id.chanelsIcon);
        IconDrawable syncIcon2 = new IconDrawable(getContext());
        syncIcon2.icon(MaterialDesignIconic.Icon.gmi_account_circle);
        syncIcon2.color(ColorHelper.fromRes(R.color.text_color_regular));
        syncIcon2.size(DpUtils.fromDp(24));
        syncIcon.setImageDrawable(syncIcon2);

        AppCompatImageView filterImage = rootView.findViewById(R.id.filterIcon);
        IconDrawable filterIcon = new IconDrawable(getContext());
        filterIcon.icon(MaterialDesignIconic.Icon.gmi_filter_list);
        filterIcon.color(ColorHelper.fromRes(R.color.text_color_regular));
        filterIcon.size(DpUtils.fromDp(24));
        filterImage.setImageDrawable(filterIcon);

        // The spinner gets its adapter and listener further down, after the switch states are
        // restored.
        intervalSpinner = rootView.findViewById(R.id.interval_spinner);

        // Label order must match the cases in onItemSelected: index 0 maps to 120000 ms (2 × 60 ×
        // 1000) and index 6 to 21600000 ms (6 × 3600000).
        String[] items = new String[7];
        items[0] = getString(R.string.text_2_minutes);
        items[1] = getString(R.string.text_5_minutes);
        items[2] = getString(R.string.text_15_minutes);
        items[3] = getString(R.string.text_30_minutes);
        items[4] = getString(R.string.text_1_hour);
        items[5] = getString(R.string.text_3_hours);
        items[6] = getString(R.string.text_6_hours);

        //find views
        statusLabel = rootView.findViewById(R.id.status_label);
        masterSwitch = rootView.findViewById(R.id.service_enabler);
        facebookNotifSwitch = rootView.findViewById(R.id.facebook_switcher);
        messagesNotifSwitch = rootView.findViewById(R.id.messsages_switcher);
        filtersText = rootView.findViewById(R.id.filterInfoText);
        messagesText = rootView.findViewById(R.id.messagesText);
        quietHoursText = rootView.findViewById(R.id.quietHoursText);
        periodText = rootView.findViewById(R.id.quietHoursPeriod);
        ledSwitch = rootView.findViewById(R.id.ledstate_switch);
        chatHeadsSwitch = rootView.findViewById(R.id.chat_heads_switch);
        vibrationSwitch = rootView.findViewById(R.id.vibration_switch);
        notificationRingtoneLayout = rootView.findViewById(R.id.ringtone_container);
        quietHoursSwitch = rootView.findViewById(R.id.quietHoursSwitch);
        messageRingtoneLayout = rootView.findViewById(R.id.messagetone_container);
        notificationRingtoneText = rootView.findViewById(R.id.ringtone_summary);
        messageRingtoneText = rootView.findViewById(R.id.messagetone_summary);
        ledText = rootView.findViewById(R.id.ledStateStatus);
        vibrationText = rootView.findViewById(R.id.vibrationStatus);
        filtersSwitch = rootView.findViewById(R.id.filterSwitch);
        channelSettingsLayout = rootView.findViewById(R.id.account_section);

        quietStartLayout = rootView.findViewById(R.id.quiet_start_container);
        keywordsLayout = rootView.findViewById(R.id.keywords_container);
        quietHoursLayout = rootView.findViewById(R.id.quiet_hours_container);

        //from Android O on these settings are handled by notification channels
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 (O) the vibration, LED and both ringtone rows are hidden and the channel
            // settings row is shown; the hidden views stay in the layout, so the enable code below
            // still works on them.
            LinearLayout vibrationLayout = rootView.findViewById(R.id.vibration_container);
            rootView.findViewById(R.id.led_container).setVisibility(View.GONE);

            vibrationLayout.setVisibility(View.GONE);
            messageRingtoneLayout.setVisibility(View.GONE);
            notificationRingtoneLayout.setVisibility(View.GONE);
            channelSettingsLayout.setVisibility(View.VISIBLE);

            AppCompatImageView channelSettingsImage = rootView.findViewById(R.id.channelSettingsImage);
            IconDrawable channelSettingsIcon = new IconDrawable(getContext());
            channelSettingsIcon.icon(MaterialDesignIconic.Icon.gmi_settings);
            channelSettingsIcon.color(ColorHelper.fromRes(R.color.text_color_regular));
            channelSettingsIcon.size(DpUtils.fromDp(24));
            channelSettingsImage.setImageDrawable(channelSettingsIcon);
        }

        // Each switch has two keys, a new-prefixed one and an older one; in every ladder below,
        // the displayed state equals the second key (for example notifications_activated),
        // whatever the first key holds.
        boolean facebookChecked = prefs.getBoolean("newFacebookNotisEnabled", true);
        boolean messagesChecked = prefs.getBoolean("newMessagesNotisEnabled", true);
        boolean ledChecked = prefs.getBoolean("newLedState", true);
        boolean vibrationChecked = prefs.getBoolean("newVibrationState", true);
        boolean chatHeadsChecked = prefs.getBoolean("new_chat_heads", false);
        boolean filtersChecked = prefs.getBoolean("newFilters", false);
        boolean quietHoursChecked = prefs.getBoolean("newQuiet", false);
        // Defaults to true, so on a fresh install the dependent rows start enabled.
        boolean mainChecked = prefs.getBoolean("mainNotisEnabled", true);
        boolean facebookNotifChecked = prefs.getBoolean("notifications_activated", true);
        boolean messagesNotifChecked = prefs.getBoolean("message_notifications", true);
        boolean ledNotifChecked = prefs.getBoolean("led_light", true);
        boolean vibrationNotifChecked = prefs.getBoolean("vibrate", true);
        boolean chatHeadsNotifChecked = prefs.getBoolean("chat_heads", false);
        boolean filtersNotifChecked = prefs.getBoolean("filters", false);
        boolean quietHoursNotifChecked = prefs.getBoolean("quietHours", false);

        // Only click listeners are set here; switch listeners are registered later, so the
        // setChecked calls that restore state below write no prefs and schedule nothing.
        quietStartLayout.setOnClickListener(v -> showStartTimePicker());

        keywordsLayout.setOnClickListener(new FilterAndToneClickListener(this, 0));

        // A tap on the quiet hours row recomputes the period text and, when the current time is
        // inside that period, schedules an alarm at its end.
        quietHoursLayout.setOnClickListener(v -> updatePeriodAndScheduleEnd());

        // Master on: the dependent rows are enabled, the quiet hours row only when quietHours is
        // true, and the spinner and quiet start row only when at least one source pref is true.
        if (mainChecked) {

            masterSwitch.setChecked(true);
            facebookNotifSwitch.setEnabled(true);
            messagesNotifSwitch.setEnabled(true);

            notificationRingtoneLayout.setEnabled(true);
            messageRingtoneLayout.setEnabled(true);

            ledSwitch.setEnabled(true);
            vibrationSwitch.setEnabled(true);
            chatHeadsSwitch.setEnabled(true);

            ledText.setTextColor(Color.BLACK);
            vibrationText.setTextColor(Color.BLACK);
            filtersText.setTextColor(Color.BLACK);
            filtersSwitch.setEnabled(true);
            keywordsLayout.setEnabled(true);
            channelSettingsLayout.setEnabled(true);
            messagesText.setTextColor(Color.BLACK);
            quietHoursSwitch.setEnabled(true);

            if (quietHoursNotifChecked) {

                quietHoursLayout.setEnabled(true);
                quietHoursText.setTextColor(Color.BLACK);
            }
            // Example: with notifications_activated and message_notifications both false, the
            // spinner and quiet start row stay disabled and the status label is hint-coloured even
            // though the master is on.
            if (!facebookNotifChecked && !messagesNotifChecked) {
                intervalSpinner.setEnabled(false);
                quietStartLayout.setEnabled(false);
                TextColorHelper.setTextColor(this, R.color.text_color_hint, statusLabel);
            } else {
                intervalSpinner.setEnabled(true);
                quietStartLayout.setEnabled(true);
                statusLabel.setTextColor(Color.BLACK);
            }

        } else {

            // Master off: every dependent switch and row is disabled and the labels are
            // hint-coloured, regardless of their own prefs.
            masterSwitch.setChecked(false);
            facebookNotifSwitch.setEnabled(false);
            messagesNotifSwitch.setEnabled(false);

            notificationRingtoneLayout.setEnabled(false);
            messageRingtoneLayout.setEnabled(false);
            quietStartLayout.setEnabled(false);
            ledSwitch.setEnabled(false);
            vibrationSwitch.setEnabled(false);
            chatHeadsSwitch.setEnabled(false);
            TextColorHelper.setTextColor(this, R.color.text_color_hint, statusLabel);

            intervalSpinner.setEnabled(false);
            TextColorHelper.setTextColor(this, R.color.text_color_hint, ledText);
            TextColorHelper.setTextColor(this, R.color.text_color_hint, vibrationText);
            TextColorHelper.setTextColor(this, R.color.text_color_hint, filtersText);
            TextColorHelper.setTextColor(this, R.color.text_color_hint, quietHoursText);
            filtersSwitch.setEnabled(false);
            keywordsLayout.setEnabled(false);
            channelSettingsLayout.setEnabled(false);
            TextColorHelper.setTextColor(this, R.color.text_color_hint, messagesText);
            quietHoursSwitch.setEnabled(false);
            quietHoursLayout.setEnabled(false);

        }

        // The empty-string default makes a missing title fall through to the default label.
        String notifRingtoneName = prefs.getString("NotificationRingtoneName", "");

        if (notifRingtoneName != null && !notifRingtoneName.isEmpty()) {

            notificationRingtoneText.setText(notifRingtoneName);
        } else if (notifRingtoneName.isEmpty()) {
            notificationRingtoneText.setText(getString(R.string.text_default));
        }


        String messageRingtoneName = prefs.getString("MessageRingtoneName", "");

        if (messageRingtoneName != null && !messageRingtoneName.isEmpty()) {
            messageRingtoneText.setText(messageRingtoneName);
        } else if (messageRingtoneName.isEmpty()) {
            messageRingtoneText.setText(getString(R.string.text_default));
        }

        // Checked exactly when notifications_activated is true; the four branches cover every
        // combination of the two keys.
        if (facebookChecked && facebookNotifChecked) {
            facebookNotifSwitch.setChecked(true);
        } else if (facebookChecked && !facebookNotifChecked) {
            facebookNotifSwitch.setChecked(false);
        } else if (!facebookChecked && facebookNotifChecked) {
            facebookNotifSwitch.setChecked(true);
        } else if (!facebookChecked && !facebookNotifChecked) {
            facebookNotifSwitch.setChecked(false);
        }

        if (messagesChecked && messagesNotifChecked) {
            messagesNotifSwitch.setChecked(true);
        } else if (messagesChecked && !messagesNotifChecked) {
            messagesNotifSwitch.setChecked(false);
        } else if (!messagesChecked && messagesNotifChecked) {
            messagesNotifSwitch.setChecked(true);
        } else if (!messagesChecked && !messagesNotifChecked) {
            messagesNotifSwitch.setChecked(false);
        }

        if (ledChecked && ledNotifChecked) {
            ledSwitch.setChecked(true);
        } else if (ledChecked && !ledNotifChecked) {
            ledSwitch.setChecked(false);
        } else if (!ledChecked && ledNotifChecked) {
            ledSwitch.setChecked(true);
        } else if (!ledChecked && !ledNotifChecked) {
            ledSwitch.setChecked(false);
        }

        // Checked exactly when vibrate is true, whatever newVibrationState holds.
        if (vibrationNotifChecked && vibrationChecked) {
            vibrationSwitch.setChecked(true);
        } else if (!vibrationNotifChecked && vibrationChecked) {
            vibrationSwitch.setChecked(false);
        } else if (!vibrationChecked && vibrationNotifChecked) {
            vibrationSwitch.setChecked(true);
        } else if (!vibrationNotifChecked && !vibrationChecked) {
            vibrationSwitch.setChecked(false);
        }

        if (chatHeadsNotifChecked && chatHeadsChecked) {
            chatHeadsSwitch.setChecked(true);
        } else if (!chatHeadsNotifChecked && chatHeadsChecked) {
            chatHeadsSwitch.setChecked(false);
        } else if (!chatHeadsChecked && chatHeadsNotifChecked) {
            chatHeadsSwitch.setChecked(true);
        } else if (!chatHeadsNotifChecked && !chatHeadsChecked) {
            chatHeadsSwitch.setChecked(false);
        }

        // Checked exactly when quietHours is true; when it is false the row is also disabled and
        // greyed, overriding the master branch above.
        if (quietHoursNotifChecked && quietHoursChecked) {
            quietHoursSwitch.setChecked(true);
        } else if (!quietHoursNotifChecked && quietHoursChecked) {
            quietHoursSwitch.setChecked(false);
            quietHoursLayout.setEnabled(false);
            TextColorHelper.setTextColor(this, R.color.text_color_hint, quietHoursText);
        } else if (!quietHoursChecked && quietHoursNotifChecked) {
            quietHoursSwitch.setChecked(true);
        } else if (!quietHoursChecked && !quietHoursNotifChecked) {
            quietHoursSwitch.setChecked(false);
            quietHoursLayout.setEnabled(false);
            TextColorHelper.setTextColor(this, R.color.text_color_hint, quietHoursText);
        }


        // Checked exactly when filters is true; when it is false the keyword row is also disabled
        // and its text greyed.
        if (filtersChecked && filtersNotifChecked) {
            filtersSwitch.setChecked(true);
        } else if (filtersChecked && !filtersNotifChecked) {
            filtersSwitch.setChecked(false);
            TextColorHelper.setTextColor(this, R.color.text_color_hint, filtersText);
            keywordsLayout.setEnabled(false);
        } else if (!filtersChecked && filtersNotifChecked) {
            filtersSwitch.setChecked(true);
        } else if (!filtersChecked && !filtersNotifChecked) {
            filtersSwitch.setChecked(false);
            TextColorHelper.setTextColor(this, R.color.text_color_hint, filtersText);
            keywordsLayout.setEnabled(false);
        }

        // With no keywords stored (null or empty) filters are forced off and the filters pref is
        // written false, overriding the ladder above; this runs before the filters listener
        // exists, so the write is made here directly.
        if (prefs.getString("keywords", null) == null || prefs.getString("keywords", null).isEmpty()) {
            filtersSwitch.setChecked(false);
            utils.PrefWriter.putBoolean(prefs, "filters", false);
            keywordsLayout.setEnabled(false);
            TextColorHelper.setTextColor(this, R.color.text_color_hint, filtersText);
        }

        // periodOfTime is the summary text that updatePeriodAndScheduleEnd writes, so the last
        // computed period is shown again.
        if (prefs.getString("periodOfTime", null) != null && !prefs.getString("periodOfTime", null).isEmpty())

            periodText.setText(prefs.getString("periodOfTime", null));

        // Only the master's checked state changes; the enable states chosen from mainNotisEnabled
        // above stay as they were, and mainNotisEnabled is not rewritten.
        if (!facebookNotifSwitch.isChecked() && !messagesNotifSwitch.isChecked())

            masterSwitch.setChecked(false);

        //prompt for quiet hours start time
        if (prefs.getBoolean("syncIntroduced", false)) {

            // performClick calls the click listener set above, so showStartTimePicker opens the
            // time picker as the screen is built; this runs only when syncIntroduced already reads
            // true.
            quietStartLayout.performClick();
            utils.PrefWriter.putBoolean(prefs, "syncIntroduced", true);
        }

        // Read before the spinner is filled so that setSelection and the first onItemSelected
        // callback see the stored index.
        intervalPosition = prefs.getInt("intervalPosition", 2);

        // Runs on every change of the master switch, including those made by the two source switch
        // listeners.
        masterSwitch.setOnCheckedChangeListener((compoundButton, b) -> {

            if (b) {

                facebookNotifSwitch.setEnabled(true);
                messagesNotifSwitch.setEnabled(true);

                notificationRingtoneLayout.setEnabled(true);
                messageRingtoneLayout.setEnabled(true);

                ledSwitch.setEnabled(true);
                vibrationSwitch.setEnabled(true);
                chatHeadsSwitch.setEnabled(true);

                ledText.setTextColor(Color.BLACK);
                vibrationText.setTextColor(Color.BLACK);
                filtersText.setTextColor(Color.BLACK);
                filtersSwitch.setEnabled(true);
                keywordsLayout.setEnabled(true);
                channelSettingsLayout.setEnabled(true);
                messagesText.setTextColor(Color.BLACK);
                quietHoursSwitch.setEnabled(true);
                quietHoursLayout.setEnabled(true);


                // Same rule as at creation: the spinner and quiet start row stay disabled while
                // both source switches are unchecked.
                if (!facebookNotifSwitch.isChecked() && !messagesNotifSwitch.isChecked()) {

                    intervalSpinner.setEnabled(false);
                    quietStartLayout.setEnabled(false);
                    TextColorHelper.setTextColor(this, R.color.text_color_hint, statusLabel);

                } else {
                    intervalSpinner.setEnabled(true);
                    quietStartLayout.setEnabled(true);
                    statusLabel.setTextColor(Color.BLACK);

                }

            } else {

                facebookNotifSwitch.setEnabled(false);
                messagesNotifSwitch.setEnabled(false);
                intervalSpinner.setEnabled(false);
                quietStartLayout.setEnabled(false);

                notificationRingtoneLayout.setEnabled(false);
                messageRingtoneLayout.setEnabled(false);

                ledSwitch.setEnabled(false);
                vibrationSwitch.setEnabled(false);
                chatHeadsSwitch.setEnabled(false);
                TextColorHelper.setTextColor(this, R.color.text_color_hint, statusLabel);
                TextColorHelper.setTextColor(this, R.color.text_color_hint, ledText);
                TextColorHelper.setTextColor(this, R.color.text_color_hint, vibrationText);
                TextColorHelper.setTextColor(this, R.color.text_color_hint, filtersText);
                TextColorHelper.setTextColor(this, R.color.text_color_hint, quietHoursText);
                TextColorHelper.setTextColor(this, R.color.text_color_hint, messagesText);
                filtersSwitch.setEnabled(false);
                keywordsLayout.setEnabled(false);
                channelSettingsLayout.setEnabled(false);
                quietHoursSwitch.setEnabled(false);
                quietHoursLayout.setEnabled(false);

            }

            // Runs after the enable states above have been applied; each change creates a new
            // listener instance.
            new NotificationSwitchListener(this, 3).onCheckedChanged(compoundButton, b);

        });

        notificationRingtoneLayout.setOnClickListener(v -> {

            // Both TYPE_NOTIFICATION and the silent and default entries are offered; the default
            // entry maps to the system notification sound, and the choice returns through
            // onActivityResult with request code 7.
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Notification ringtone");

            Uri fallbackUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, fallbackUri);
            startActivityForResult(intent, 7);
        });

        //handle messagetone change
        messageRingtoneLayout.setOnClickListener(v -> {

            // Same picker setup as the notification row, with a titled resource string; the choice
            // returns through onActivityResult with request code 8.
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.messages_ringtone));

            Uri defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, defaultUri);
            startActivityForResult(intent, 8);
        });

        // On API 23 and above without overlay permission, the system overlay settings screen opens
        // for this package and nothing is written yet; onActivityResult code 1254 then records the
        // real state. Before API 23 the value is written directly.
        chatHeadsSwitch.setOnCheckedChangeListener((compoundButton, b) -> {

            if (b) {

                if (Build.VERSION.SDK_INT >= 23) {

                    if (Settings.canDrawOverlays(getActivity())) {

                        utils.PrefWriter.putBoolean(prefs, "chat_heads", true);
                        // The switch is already checked here, so setChecked(true) changes nothing
                        // and does not call this listener again.
                        chatHeadsSwitch.setChecked(true);

                    } else {

                        // The package: URI opens the overlay permission page for this app rather
                        // than the list of all apps.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(intent, 1254);

                    }

                } else {

                    utils.PrefWriter.putBoolean(prefs, "chat_heads", true);
                    chatHeadsSwitch.setChecked(true);

                }

            } else {

                // Turning off never needs the permission, so the pref is written at once on every
                // version.
                utils.PrefWriter.putBoolean(prefs, "chat_heads", false);

            }

        });

        //introduce chat heads once
        if (!prefs.getBoolean("chatHeadIntroduced", false)) {

            // The intro dialog shows whenever chatHeadIntroduced reads false; both buttons use
            // ChatHeadDialogListener, told apart by index 0 for TURN ON and 1 for CANCEL.
            AlertDialogHelper dialog = new AlertDialogHelper(getActivity());
            dialog.setup();

            dialog.setIcon("gmi_info");

            dialog.setTitle("New: Chat heads!");

            dialog.message.setText("Use brand new chat heads to keep chatting from any screen!\nChat bubbles will keep floating on your screen just like Messenger. This will help you to keep conversations alive even from outside the app.\nYou can turn this feature on/off within 'Notifications' tab under settings.");

            ChatHeadDialogListener button1Listener = new ChatHeadDialogListener(this, dialog, 0);
            dialog.alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "TURN ON", button1Listener);

            ChatHeadDialogListener button2Listener = new ChatHeadDialogListener(this, dialog, 1);
            dialog.alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "CANCEL", button2Listener);

            dialog.show();
        }

        // LED and vibration changes are stored only; no alarm is rescheduled.
        ledSwitch.setOnCheckedChangeListener((compoundButton, b) -> utils.PrefWriter.putBoolean(prefs, "led_light", b));
        vibrationSwitch.setOnCheckedChangeListener((compoundButton, b) -> utils.PrefWriter.putBoolean(prefs, "vibrate", b));
        // Turning on either source checks the master again. Turning both off unchecks it, and the
        // master listener then disables the dependent rows. This switch reschedules the check,
        // and the messages switch does when it is turned on.
        facebookNotifSwitch.setOnCheckedChangeListener((compoundButton, b) -> {

            if (b) {

                if (messagesNotifSwitch.isChecked() || facebookNotifSwitch.isChecked()) {
                    // Setting the master checked fires its listener when the state changes, which
                    // re-enables the dependent rows and enables the spinner, since this switch is
                    // now checked.
                    masterSwitch.setChecked(true);

                }

                // notifications_activated is the key the initial ladder shows and the master
                // branch tests.
                utils.PrefWriter.putBoolean(prefs, "notifications_activated", true);

            } else {

                if (!messagesNotifSwitch.isChecked() && !facebookNotifSwitch.isChecked()) {
                    masterSwitch.setChecked(false);
                }

                utils.PrefWriter.putBoolean(prefs, "notifications_activated", false);
            }

            scheduleNextCheck();
        });

        // Unlike the Facebook switch, turning this off does not reschedule the check.
        messagesNotifSwitch.setOnCheckedChangeListener((compoundButton, b) -> {

            if (b) {

                if (messagesNotifSwitch.isChecked() || facebookNotifSwitch.isChecked()) {

                    masterSwitch.setChecked(true);
                }

                utils.PrefWriter.putBoolean(prefs, "message_notifications", true);
                scheduleNextCheck();

            } else {

                if (!messagesNotifSwitch.isChecked() && !facebookNotifSwitch.isChecked()) {
                    // Unchecking the master runs its listener, which disables both source
                    // switches, this one included.
                    masterSwitch.setChecked(false);
                }

                utils.PrefWriter.putBoolean(prefs, "message_notifications", false);
            }

        });

        // Enabling filters unlocks the keyword row, also with no keyword stored yet, so the first
        // one can be added there.
        filtersSwitch.setOnCheckedChangeListener((compoundButton, b) -> {

            if (b) {

                keywordsLayout.setEnabled(true);
                TextColorHelper.setTextColor(this, R.color.text_color_hint, filtersText);

                utils.PrefWriter.putBoolean(prefs, "filters", true);

            } else {

                keywordsLayout.setEnabled(false);
                TextColorHelper.setTextColor(this, R.color.text_color_hint, filtersText);
                utils.PrefWriter.putBoolean(prefs, "filters", false);
            }

        });


        // quietHours is also the key showStartTimePicker reads to decide whether to preselect the
        // stored start time.
        quietHoursSwitch.setOnCheckedChangeListener((compoundButton, b) -> {

            if (b) {

                quietHoursLayout.setEnabled(true);
                quietHoursText.setTextColor(Color.BLACK);
                utils.PrefWriter.putBoolean(prefs, "quietHours", true);


            } else {

                quietHoursLayout.setEnabled(false);
                TextColorHelper.setTextColor(this, R.color.text_color_hint, quietHoursText);
                utils.PrefWriter.putBoolean(prefs, "quietHours", false);

            }

        });

        // The row is made visible only on API 26 and above; the intent carries the package but no
        // channel id.
        channelSettingsLayout.setOnClickListener(v -> {

            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
            startActivity(intent);

        });

        //############spinner###########//

        List<String> spinnerArray = new ArrayList<>(Arrays.asList(items));

        // The same layout serves both the closed item and the drop-down rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, spinnerArray);

        adapter.setDropDownViewResource(R.layout.spinner_item);

        intervalSpinner.setAdapter(adapter);

        // Set before the listener is attached; the Spinner still reports the initial selection
        // once laid out, which rewrites interval_pref for the stored index but skips rescheduling
        // because intervalPosition already equals it.
        intervalSpinner.setSelection(intervalPosition);

        intervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Fetches the preferences again instead of using the field, which onDestroy() sets to
                // null.
                prefs = getActivity().getSharedPreferences(
                        getString(R.string.constant_class_name), FLAG_NONE);
                // The index is stored before the interval value, so both keys change on every
                // callback, including the initial one.
                prefs.edit().putInt("intervalPosition", i).apply();

                // Values are milliseconds stored as strings: case 3 is 30 × 60 × 1000 = 1800000.
                // An index outside 0 to 6 matches no case and leaves interval_pref unchanged.
                switch (i) {
                    case 0:
                        PrefUtil.putString(prefs, "interval_pref", "120000");
                        break;
                    case 1:

                        PrefUtil.putString(prefs, "interval_pref", "300000");
                        break;

                    case 2:
                        PrefUtil.putString(prefs, "interval_pref", "900000");
                        break;

                    case 3:
                        PrefUtil.putString(prefs, "interval_pref", "1800000");
                        break;


                    case 4:
                        PrefUtil.putString(prefs, "interval_pref", "3600000");

                        break;

                    case 5:
                        PrefUtil.putString(prefs, "interval_pref", "10800000");
                        break;

                    case 6:
                        PrefUtil.putString(prefs, "interval_pref", "21600000");
                        break;

                }

                // Rescheduling happens only on a real change and only while the Facebook switch is
                // checked; with only the messages switch on, the new interval applies at the next
                // scheduling.
                if (intervalPosition != i) {

                    prefs.edit().putInt("intervalPosition", i).apply();
                    // Reads back the value just written, keeping the field and the pref equal.
                    intervalPosition = prefs.getInt("intervalPosition", 2);

                    //reschedule sync service
                    if (facebookNotifSwitch.isChecked()) {
                        scheduleNextCheck();
                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        try {

            // When the hosting activity was opened with a start_url extra, the notification whose
            // id came in NotificationID (default 0) is cancelled; any exception is printed and the
            // view is still returned.
            if (getActivity().getIntent() != null) {
                if (getActivity().getIntent().getExtras() != null) {
                    if (getActivity().getIntent().getExtras().getString("start_url") != null) {
                        int notifID = getActivity().getIntent().getIntExtra("NotificationID", 0);

                        Phoenix.cancelNotification(getContext(), notifID);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // prefs is cleared after the superclass call; the spinner listener fetches the preferences
        // again, while the other listeners use the field as is.
        super.onDestroy();

        prefs = null;
    }

    /**
     * Check whether a broadcast PendingIntent can be obtained for the receiver with supplied className
     *
     * @param className - receiver class the PendingIntent is requested for
     * @return true if a PendingIntent was returned, false otherwise
     */
    @SuppressWarnings("deprecation")
    public final boolean hasNotificationReceiver(Class className) {
        // Uses request code 0, the NotificationReceiver intent and the same flags as
        // scheduleNextCheck, so the lookup addresses that same PendingIntent.
        boolean alarmUp;
        if (Build.VERSION.SDK_INT >= 23) {
            alarmUp = (PendingIntent.getBroadcast(getContext(), 0,
                    new Intent(getContext(), className),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) != null);
        } else {
            alarmUp = (PendingIntent.getBroadcast(getContext(), 0,
                    new Intent(getContext(), className),
                    PendingIntent.FLAG_UPDATE_CURRENT) != null);

        }

        return alarmUp;
    }

    /**
     * Generate readable start and ending date from stored (prefs) time in ms
     * set message in quietHours summary duration text and schedule an alarm at the ending time
     * if quiet hours are currently going on
     */
    @SuppressLint("DefaultLocale")
    public final void updatePeriodAndScheduleEnd() {

        // Both values are absolute epoch milliseconds; a missing key reads 0.
        long ending = prefs.getLong("endingTime", 0);

        long starting = prefs.getLong("startingTime", 0);

        // The summary is saved under periodOfTime so onCreateView can show it again; it is saved
        // whether or not an alarm is scheduled.
        String message = Phoenix.formatTime(starting)+ " to " + Phoenix.formatTime(ending);

        PrefUtil.putString(prefs, "periodOfTime", message);
        periodText.setText(message);

        long current = System.currentTimeMillis();

        //can only schedule one if current is within quiet hours
        if (current >= starting) {
            if (current < ending) {

                Phoenix.formatTime(ending);

                //schedule quiet ending alarm using alarmManager
                AlarmManager alarmManager = (AlarmManager) getContext().
                        getSystemService(Context.ALARM_SERVICE);

                if (hasNotificationReceiver(NotificationReceiver.class)) {
                    //schedule one to call receiver at that time
                    Intent intent = new Intent(getContext(), NotificationReceiver.class);

                    // Request code 0 and the same explicit intent make this match the check
                    // alarm's PendingIntent, since flags play no part in matching; cancel
                    // therefore drops any pending check alarm, and the quiet-end alarm takes its
                    // place.
                    PendingIntent pi = PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);


                    alarmManager.cancel(pi);

                    // setExactAndAllowWhileIdle, from API 23, also fires in Doze. Older versions
                    // use setExact. From API 31 an exact alarm without the exact alarm permission
                    // throws, so the alarm is set inexact then.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {

                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, ending, pi);

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                                ending, pi);

                    } else {

                        alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                                ending, pi);
                    }
                }

            }
        }
    }

    /**
     * Shows a TimePickerDialog to enable user Pick a starting time of Quiet Hours option;
     * when quiet hours are enabled it takes the hour and minute stored
     * in Preferences (prefs saved hourTime), else the current time
     */
    public final void showStartTimePicker() {

        //default hour selected
        int hour;

        //default minute selected
        int minute;

        // When quietHours is on the picker opens at the stored hourTime and hourMin (0 and 0,
        // midnight, if missing); otherwise it opens at the current local time.
        boolean notFirst = prefs.getBoolean("quietHours", false);

        if (notFirst) {
            //set hour and minute to previously selected
            hour = prefs.getInt("hourTime", 0);

            minute = prefs.getInt("hourMin", 0);

        } else {
            //set hour and minute to current
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);

        }

        //instantiate TimePickerDialog so that user selects the time to stop notifications from being delivered
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new QuietStartTimeListener(this), hour, minute, false);
        timePickerDialog.setTitle("From");
        timePickerDialog.show();

        // Anchored to rootView, so this needs onCreateView to have run.
        Snackbar.make(rootView, "Select starting time", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Cancel and reschedule the notification check alarm based on the
     * interval preference and the time of the last check,
     * asking for the exact alarm permission when it's missing
     */
    public final void scheduleNextCheck() {

        // Order of steps: build the PendingIntent, cancel any alarm set with it, check exact alarm
        // access from API 31 on, work out the delay from the last check, then set a single alarm.
        long current = System.currentTimeMillis();
        AlarmManager alarmManager = (AlarmManager) getContext().
                getSystemService(Context.ALARM_SERVICE);

        //schedule one now
        Intent intent = new Intent(getContext(), NotificationReceiver.class);
        // Request code 0, as cancelAlarm uses. A cancel only matches this PendingIntent when it
        // uses the same code and a NotificationReceiver intent.
        PendingIntent pi;
        // FLAG_IMMUTABLE exists from API 23, so older versions pass FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= 23) {
            pi = PendingIntent.getBroadcast(getContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(getContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // Removes any earlier alarm for this PendingIntent, including a quiet-end alarm from
        // updatePeriodAndScheduleEnd, which shares it.
        alarmManager.cancel(pi);


        AlertDialogHelper alertDialogHelper;

        // Without the exact alarm permission an exact alarm throws, so the check is set inexact.
        boolean exact = true;

        // canScheduleExactAlarms exists only from API 31 (S), so older versions keep exact set to
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            if (alarmManager.canScheduleExactAlarms()) {

                // your app can schedule exact alarms
            } else {
                // ask for the exact alarm permission
                exact = false;


                // Allow is handled by DialogChoiceListener with this fragment, deny by
                // DialogDismissListener with 5; the dialog ignores outside touches, and the
                // inexact alarm below is set without waiting for the answer.
                alertDialogHelper = new AlertDialogHelper(getActivity());
                alertDialogHelper.setup();

                alertDialogHelper.setIcon("gmi_layers");

                alertDialogHelper.message.setText("Phoenix requires Alarm permissions inorder to deliver Notifications on time");

                alertDialogHelper.setPositiveButton(getString(R.string.action_allow_caps), new DialogChoiceListener(this));

                alertDialogHelper.setNegativeButton(getString(R.string.action_deny_caps), new DialogDismissListener(alertDialogHelper, 5));

                alertDialogHelper.alertDialog.setCanceledOnTouchOutside(false);

                // The dialog is shown only while the activity is not finishing and this helper is
                // not already showing.
                if (!getActivity().isFinishing()) {
                    if (!alertDialogHelper.isShowing()) {
                        alertDialogHelper.show();
                    }
                }
            }
        }

        // Fetch the update interval preference set by user
        int interval = Integer.parseInt(prefs.getString(
                "interval_pref", "900000"));

        int in_min = interval / 1000;


        // A missing last_check defaults to now, giving time_diff 0.
        long last_check_time = prefs.getLong("last_check", current);
        long time_diff = current - last_check_time;


        // A delayed alarm needs at least one of the two last-status flags; with both false the
        // check fires at once.
        boolean needs_confirm = prefs.getBoolean("ntf_last_status", false) || prefs.getBoolean("msg_last_status", false);
        boolean needs = time_diff < interval;


        // Example: interval 900000 and last check 600000 ms ago gives time_diff 600000 < 900000,
        // so with a status flag set the alarm fires 300000 ms (5 minutes) from now. If the
        // interval has already elapsed, the else branch fires now.
        if (needs && needs_confirm) {
            long interseminutes = (interval - time_diff) / 1000;

            // The setter depends on the exact flag and the API level: inexact but Doze-capable
            // without permission, exact and Doze-capable from API 23, plain setExact before that.
            if (!exact) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + (interval - time_diff), pi);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //fire at the remaining interval bearing exactness and while in Doze mode
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + (interval - time_diff), pi);

            } else {

                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + (interval - time_diff), pi);
            }

        } else {

            // The trigger time is now, so AlarmManager delivers the broadcast as soon as it can,
            // using the same setter order as above.
            if (!exact) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis(), pi);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //fire immediately bearing exactness and while in Doze mode
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis(), pi);

            } else {

                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis(), pi);
            }

        }

    }

}
