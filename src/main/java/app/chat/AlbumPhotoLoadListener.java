package app.chat;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norrivio.phoenix.R;

/**
 * Load listener of an album page's photo: a failed load is reported; a loaded one is left to the
 * page's target.
 */
public final class AlbumPhotoLoadListener implements RequestListener<Bitmap> {

    public final ImageFragment fragment;

    public AlbumPhotoLoadListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), R.string.photo_error, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
