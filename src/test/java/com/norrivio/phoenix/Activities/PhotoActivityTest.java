package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.norrivio.phoenix.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: the photo viewer as a page link opens it, and its download, share and copy items. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the condition holds (Glide and the download run on their own threads). */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    @Test
    public void showsThePhotoAndItsMenuSavesSharesAndCopies() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String image = picture("p.png");
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, new Intent(app, PhotoActivity.class)
                .putExtra("url", "https://m.facebook.com/photo.php?fbid=4").putExtra("title", image)).setup().get();
        await(() -> photo.zoomImageView.getVisibility() == View.VISIBLE && photo.zoomImageView.getDrawable() != null);
        assertEquals("https://m.facebook.com/photo.php?fbid=4", shadowOf(photo.webView).getLastLoadedUrl());

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        shadowOf(photo).clickMenuItem(R.id.download);
        await(() -> shadowOf(nm).getNotification(526) != null);
        Notification done = shadowOf(nm).getNotification(526);
        assertEquals("S1", done.getChannelId());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Phoenix");
        assertEquals(1, folder.listFiles().length);
        assertTrue(folder.listFiles()[0].getName().endsWith(".jpg"));

        shadowOf(photo).clickMenuItem(R.id.share);
        await(() -> shadowOf(photo).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getData());
        assertTrue(new File(send.getData().getPath()).isFile());

        shadowOf(photo).clickMenuItem(R.id.copy);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("https://m.facebook.com/photo.php?fbid=4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
