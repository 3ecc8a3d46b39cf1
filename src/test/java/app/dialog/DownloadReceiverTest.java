package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import com.norrivio.phoenix.Activities.CrossPromo;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** Job 29: a long-pressed photo goes to DownloadManager; the finished file lands in storagePath with notification 526. */
@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private DownloadManager.Request save(String photo) {
        CrossPromo screen = Robolectric.buildActivity(CrossPromo.class).setup().get();
        PhotoSaver saver = new PhotoSaver();
        saver.loadPage("https://m.facebook.com/photo.php?fbid=4", screen.findViewById(android.R.id.content), screen);
        saver.getPhotoUrl(photo);
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        return downloads.getRequest(downloads.getRequestCount() - 1);
    }

    @Test
    public void finishedDownloadLandsInTheChosenFolder() throws Exception {
        DownloadManager.Request pictures = save("https://scontent.xx.fbcdn.net/v/one.jpg");
        assertEquals("https://scontent.xx.fbcdn.net/v/one.jpg", shadowOf(pictures).getUri().toString());
        assertTrue(shadowOf(pictures).getDestination().getPath().startsWith(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));

        app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).edit().putString("storagePath", "/MyPics").commit();
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/MyPics");
        folder.mkdirs();
        DownloadManager.Request chosen = save("https://scontent.xx.fbcdn.net/v/two.jpg");
        File downloaded = new File(shadowOf(chosen).getDestination().getPath());
        downloaded.getParentFile().mkdirs();
        Files.write(downloaded.toPath(), new byte[]{1, 2, 3});
        shadowOf(chosen).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        shadowOf(Looper.getMainLooper()).idle();

        File landed = new File(folder, downloaded.getName());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(landed.toPath()));
        assertFalse(downloaded.exists());
        Notification done = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(526);
        assertNotNull(done);
        assertEquals("S1", done.getChannelId());
        // Android 12+ refuses a PendingIntent that states no mutability (the app targets 34)
        assertTrue(shadowOf(done.contentIntent).isImmutable());
    }

    private File finish(DownloadManager.Request request, long id, byte content) throws Exception {
        File downloaded = new File(shadowOf(request).getDestination().getPath());
        downloaded.getParentFile().mkdirs();
        Files.write(downloaded.toPath(), new byte[]{content});
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return downloaded;
    }

    @Test
    public void twoDownloadsEachLandUnderTheirOwnName() throws Exception {
        app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).edit().putString("storagePath", "/MyPics").commit();
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/MyPics");
        folder.mkdirs();
        DownloadManager.Request first = save("https://scontent.xx.fbcdn.net/v/one.jpg");
        DownloadManager.Request second = save("https://scontent.xx.fbcdn.net/v/two.jpg");
        File two = finish(second, 1L, (byte) 2);
        File one = finish(first, 0L, (byte) 1);
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(new File(folder, one.getName()).toPath()));
        assertArrayEquals(new byte[]{2}, Files.readAllBytes(new File(folder, two.getName()).toPath()));
    }

    @Test
    public void failedPartOfThePageLeavesTheSaveGoingOn() {
        CrossPromo screen = Robolectric.buildActivity(CrossPromo.class).setup().get();
        PhotoSaver saver = new PhotoSaver();
        saver.loadPage("https://m.facebook.com/photo.php?fbid=4", screen.findViewById(android.R.id.content), screen);
        WebResourceRequest part = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? false : null);
        shadowOf(saver.webView).getWebViewClient().onReceivedError(saver.webView, part, null);
        assertFalse(shadowOf(saver.webView).wasDestroyCalled());
    }
}
