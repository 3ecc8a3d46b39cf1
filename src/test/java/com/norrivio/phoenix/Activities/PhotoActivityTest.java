package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.webkit.WebViewClient;

import com.norrivio.phoenix.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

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
        // as on a device, the public Pictures folder lies inside the external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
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
        assertEquals("content", shadowOf(done.contentIntent).getSavedIntent().getData().getScheme());

        shadowOf(photo).clickMenuItem(R.id.share);
        await(() -> shadowOf(photo).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // the saved JPEG, handed over through the app's file provider
        assertEquals("content", send.getData().getScheme());
        assertEquals("image/jpeg", send.getType());
        assertNotNull(app.getContentResolver().openInputStream(send.getData()));

        shadowOf(photo).clickMenuItem(R.id.copy);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("https://m.facebook.com/photo.php?fbid=4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void onlyTheGifServicesLoadInPlace() throws Exception {
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, new Intent(app, PhotoActivity.class)
                .putExtra("url", "https://m.facebook.com/photo.php?fbid=4").putExtra("title", picture("g.png"))).setup().get();
        WebViewClient client = shadowOf(photo.webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(photo.webView, "https://giphy.com/gifs/abc"));
        assertTrue(client.shouldOverrideUrlLoading(photo.webView, "https://example.org/gif/abc"));
        assertEquals("https://example.org/gif/abc", shadowOf(photo).getNextStartedActivity().getDataString());
    }
}
