package app.about;

import android.os.Environment;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.norrivio.phoenix.R;

public final class StoragePermissionCallback implements ActivityResultCallback {

    /**
     * Kind 0 receives the storage permission result, kind 1 the folder picked in the chooser.
     */
    public StoragePermissionCallback(SettingsFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public final SettingsFragment owner;
    public final int kind;

    @Override
    public void onActivityResult(Object result) {
        Fragment fragment = this.owner;
        if (kind == 1) {
            // The chosen folder becomes the download folder shown in the settings row.
            // Readers put the external storage root in front, so only the part below it is kept.
            String folder = ((String) result).substring(Environment.getExternalStorageDirectory().getPath().length());
            this.owner.prefs.edit().putString("storagePath", folder).apply();
            this.owner.extraLabel.setText(folder);
            return;
        }
        // Unboxing throws a NullPointerException if the result is null.
        boolean granted = (Boolean) result;
        if (granted) {
            Snackbar.make(fragment.getView(), fragment.getString(R.string.no_storage_permission), Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(fragment.getView(), "We need storage permission to allow you to upload your files.", Snackbar.LENGTH_LONG).show();
        }
    }
}
