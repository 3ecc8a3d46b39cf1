package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norrivio.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.chat.ImageFragment;
import site.Site;

/** Job 14: the album viewer as url_alurget and lbm open it, paging through the photos its pages name. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void walksThePhotoPagesThroughItsBridgesAndNext() throws Exception {
        String first = PhotoActivityTest.picture("a1.png");
        String second = PhotoActivityTest.picture("a2.png");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent(app, AlbumActivity.class)
                .putExtra("url", "https://m.facebook.com/photos/a.1/7/albummark1234").putExtra("totalFrags", 2).putExtra("position", 0)).setup().get();
        assertEquals("https://m.facebook.com/photos/a.1/7/", shadowOf(album.webView).getLastLoadedUrl());

        album.myURL("{\"imgsrc\":\"" + first.replace("/", "\\/") + "\"}");
        ImageFragment page0 = (ImageFragment) album.getSupportFragmentManager().findFragmentByTag("f0");
        PhotoActivityTest.await(() -> page0.imageView.getVisibility() == View.VISIBLE);

        album.findViewById(R.id.next).performClick();
        PhotoActivityTest.await(() -> album.viewPager.getCurrentItem() == 1);
        assertTrue(shadowOf(album.webView).getLastEvaluatedJavascript().contains("_57-r"));
        album.NextPage("/photos/a.1/8/");
        album.myURL("{\"imgsrc\":\"" + second.replace("/", "\\/") + "\"}");
        ImageFragment page1 = (ImageFragment) album.getSupportFragmentManager().findFragmentByTag("f1");
        PhotoActivityTest.await(() -> page1.imageView.getVisibility() == View.VISIBLE);
        assertEquals(Integer.valueOf(1), album.urlToPage.get(second));

        shadowOf(album).clickMenuItem(R.id.copy);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("https://m.facebook.com/photos/a.1/8/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(album).clickMenuItem(R.id.open);
        assertEquals("https://m.facebook.com/photos/a.1/8/", shadowOf(album).getNextStartedActivity().getDataString());
    }

    @Test
    public void photoReportedBeforeThePagerIsLaidOutShowsWhenItsPageIsSelected() throws Exception {
        String first = PhotoActivityTest.picture("c1.png");
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class, new Intent(app, AlbumActivity.class)
                .putExtra("url", "https://m.facebook.com/photos/a.1/7/albummark1234").putExtra("totalFrags", 2).putExtra("position", 0))
                .create().start().resume();
        AlbumActivity album = controller.get();
        album.myURL("{\"imgsrc\":\"" + first.replace("/", "\\/") + "\"}");
        controller.visible();
        album.findViewById(R.id.next).performClick();
        album.findViewById(R.id.previous).performClick();
        PhotoActivityTest.await(() -> album.viewPager.getCurrentItem() == 0);
        ImageFragment page0 = (ImageFragment) album.getSupportFragmentManager().findFragmentByTag("f0");
        PhotoActivityTest.await(() -> page0.imageView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void listAlbumSaysSoWhenStorageIsDenied() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent(app, AlbumActivity.class)
                .putExtra("url", "https://m.facebook.com/photos/a.1/7/").putExtra("totalFrags", 1).putExtra("position", 1)
                .putExtra("specialCase", true).putExtra("urlsList", new ArrayList<>(List.of("https://m.facebook.com/b0.png")))).setup().get();
        shadowOf(album).clickMenuItem(R.id.download);
        assertEquals(1, shadowOf(album).getLastRequestedPermission().requestCode);
        album.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = album.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(app.getString(R.string.text_permission_denied), text.getText().toString());
    }

    @Test
    public void albumFromTheLbmBridgePagesBetweenItsFirstAndLastPhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] photos = new String[3];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = "https://m.facebook.com/" + new File(PhotoActivityTest.picture("b" + i + ".png")).getName();
        }
        Site site = Site.start(app.getCacheDir());
        try {
            DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, new Intent(app, DisplayActivity.class)
                    .putExtra("url1", "https://m.facebook.com/photos/a.1/7/")).setup().get();
            for (String photo : photos) {
                display.lbm("https://m.facebook.com/photos/a.1/7/", photo, "1", 3);
            }
            AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(display).getNextStartedActivity()).setup().get();
            View bar = album.findViewById(R.id.bottom_bar);
            assertTrue(bar.isShown());
            // the whole photo shows above the bar
            assertTrue(bar.getTop() > 0);
            assertEquals(bar.getTop(), album.viewPager.getBottom());
            // previous stops at the first photo (page 1: page 0 is a placeholder), next at the last
            int[] buttons = {0, R.id.previous, R.id.next, R.id.next, R.id.next, R.id.previous, R.id.previous};
            int[] pages = {1, 1, 2, 3, 3, 2, 1};
            for (int i = 0; i < pages.length; i++) {
                if (buttons[i] != 0) {
                    album.findViewById(buttons[i]).performClick();
                }
                int page = pages[i];
                PhotoActivityTest.await(() -> album.viewPager.getCurrentItem() == page);
                ImageFragment shown = (ImageFragment) album.getSupportFragmentManager().findFragmentByTag("f" + page);
                PhotoActivityTest.await(() -> shown.imageView.getVisibility() == View.VISIBLE);

                String photo = photos[page - 1];
                shadowOf(album).clickMenuItem(R.id.copy);
                assertEquals(photo, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
                shadowOf(album).clickMenuItem(R.id.open);
                assertEquals(photo, shadowOf(album).getNextStartedActivity().getDataString());
                shadowOf(album).clickMenuItem(R.id.share);
                PhotoActivityTest.await(() -> shadowOf(album).peekNextStartedActivity() != null);
                Intent shared = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertTrue(new File(((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
            }
        } finally {
            site.stop();
        }
    }
}
