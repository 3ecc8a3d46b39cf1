package download;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.norrivio.phoenix.Activities.PhotoActivity;

import chat.PhotoViewerTask;

/**
 * Background job of the photo viewer's download and share items for still images: fetches the
 * shown image as a bitmap and hands it to saveImage, which stores it as a JPEG and then shares it
 * or posts the download notification.
 */
public final class DownloadTask implements Runnable {

    public final PhotoActivity activity;
    public final boolean isShare;

    public DownloadTask(PhotoActivity activity, boolean isShare) {
        this.activity = activity;
        this.isShare = isShare;
    }

    @Override
    public final void run() {
        try {
            Bitmap bitmap = Glide.with(activity.getApplicationContext())
                    .asBitmap()
                    .load(activity.imageUrl)
                    .submit()
                    .get();
            activity.saveImage(bitmap, null, isShare, ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new PhotoViewerTask(activity, 2));
        }
    }
}
