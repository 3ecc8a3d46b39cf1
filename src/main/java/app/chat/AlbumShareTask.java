package app.chat;

import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.norrivio.phoenix.Activities.AlbumActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.concurrent.Callable;

/**
 * Background part of the album's share item: fetches the photo at url and copies it to
 * Pictures/&lt;folderName&gt;, returning the copy's file Uri, or null when that fails.
 */
public final class AlbumShareTask implements Callable<Uri> {

    public final AlbumActivity activity;
    public final String url;

    public AlbumShareTask(AlbumActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final Uri call() {
        try {
            File source = Glide.with(activity.getApplicationContext()).asFile().load(url).submit().get();
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.folderName);
            if (!directory.exists() && !directory.mkdirs()) {
                return null;
            }
            File file = new File(directory, "Phoenix_" + System.currentTimeMillis() + ".jpg");
            try (FileInputStream in = new FileInputStream(source); FileOutputStream out = new FileOutputStream(file)) {
                FileChannel inChannel = in.getChannel();
                inChannel.transferTo(0, inChannel.size(), out.getChannel());
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
