package chat;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.chat.ImageFragment;

/**
 * Puts the album photo loaded for an ImageFragment into its zoomable view, fitted, and fades it
 * in, like the photo viewer does.
 */
public final class ImageFragmentTarget extends CustomTarget<Bitmap> {

    public final ImageFragment fragment;

    public ImageFragmentTarget(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        if (fragment.imageView == null) {
            return;
        }
        fragment.imageView.setImageBitmap(bitmap);
        fragment.imageView.setVisibility(View.VISIBLE);
        fragment.imageView.normalizedScale = 1.0f;
        fragment.imageView.fitImageToView();
        fragment.imageView.animate().alpha(1.0f).setDuration(200).start();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
