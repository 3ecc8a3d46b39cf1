package app.about;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

public final class StoragePermissionCallback implements ActivityResultCallback {

    /**
     * The int argument is not used.
     */
    public StoragePermissionCallback(SettingsFragment owner, @SuppressWarnings("unused") int dummy) {
        this.owner = owner;
    }

    public final SettingsFragment owner;

    @Override
    public void onActivityResult(Object isGranted) {
        Fragment fragment = this.owner;
        // Unboxing throws a NullPointerException if the result is null.
        boolean granted = (Boolean) isGranted;
        if (granted) {
            // Duration 0 is Snackbar.LENGTH_LONG.
            Snackbar.make(fragment.I, fragment.getString(2131755350), 0).k();
        } else {
            Snackbar.make(fragment.I, "We need storage permission to allow you to upload your files.", 0).k();
        }
    }
}
