package listeners;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.norrivio.phoenix.Activities.AlbumActivity;
import com.norrivio.phoenix.R;

import app.dialog.AsyncExecutor;

/**
 * Receives AlbumShareTask's result on the main thread: the saved photo's Uri goes to a share chooser;
 * null means the photo could not be fetched.
 */
public final class AlbumShareCallback implements AsyncExecutor.Callback {

    public final AlbumActivity activity;

    public AlbumShareCallback(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        if (result == null) {
            Toast.makeText(activity, activity.getString(R.string.photo_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, (Uri) result)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.text_share_with)));
    }
}
