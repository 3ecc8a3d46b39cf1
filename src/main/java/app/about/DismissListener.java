/*
 * Restores state when a dialog closes, in one of two ways fixed by the constructor. For the
 * settings screen it re-reads the saved layout string and checks the widget that matches it, so
 * the choice shown agrees with what was stored. For a peek dialog it fades the root view out,
 * queues a DeferredTask for the end of the fade and releases the media player.
 */
package app.about;

import android.content.DialogInterface;
import android.view.ViewPropertyAnimator;

import com.norrivio.phoenix.R;

import app.dialog.PeekDialog;
import com.google.android.exoplayer2.ExoPlayer;
import tasks.DeferredTask;

public final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * 0 when built from a SettingsFragment and 1 when built from a PeekDialog; onDismiss casts
     * target according to this value, and only the constructors set the two fields together.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                // An empty string, which getString returns when the key is missing, is treated
                // like the default layout and selects the first radio.
                if (settingsFragment.prefs.getString(settingsFragment.getString(R.string.layout), "").equals(settingsFragment.getString(R.string.phoenix_default)) || settingsFragment.prefs.getString(settingsFragment.getString(R.string.layout), "").isEmpty()) {
                    settingsFragment.themeRadio1.setChecked(true);
                }
                if (settingsFragment.prefs.getString(settingsFragment.getString(R.string.layout), "").equals(settingsFragment.getString(R.string.facebook_ios))) {
                    settingsFragment.themeRadio2.setChecked(true);
                }
                if (settingsFragment.prefs.getString(settingsFragment.getString(R.string.layout), "").equals(settingsFragment.getString(R.string.facebook_android))) {
                    settingsFragment.themeRadio3.setChecked(true);
                }
                if (settingsFragment.prefs.getString(settingsFragment.getString(R.string.layout), "").equals(settingsFragment.getString(R.string.google_plus))) {
                    settingsFragment.themeRadio4.setChecked(true);
                }
                // This last match checks quietTimeLabel rather than a further theme radio.
                if (settingsFragment.prefs.getString(settingsFragment.getString(R.string.layout), "").equals(settingsFragment.getString(R.string.instagram))) {
                    settingsFragment.quietTimeLabel.setChecked(true);
                    return;
                }
                return;
            default:
                PeekDialog peekDialog = (PeekDialog) this.target;
                DeferredTask deferredTask = new DeferredTask(peekDialog);
                // The view fades to transparent over 350 ms. DeferredTask runs only when the
                // fade ends, not at dismissal.
                ViewPropertyAnimator animator = peekDialog.rootView.animate().alpha(0.0f);
                animator.setDuration(350L);
                animator.withEndAction(deferredTask);
                animator.start();
                // The player is released right away while the fade is still running; the null
                // check skips peek dialogs that never created one.
                ExoPlayer player = peekDialog.player;
                if (player != null) {
                    player.release();
                    return;
                }
                return;
        }
    }

    public DismissListener(PeekDialog peekDialog) {
        this.kind = 1;
        this.target = peekDialog;
    }

    public DismissListener(SettingsFragment settingsFragment) {
        this.kind = 0;
        this.target = settingsFragment;
    }
}
