package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norrivio.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.ImageFragment;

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
    public void albumFromTheLbmBridgePagesThroughItsPhotosAndStops() throws Exception {
        String first = PhotoActivityTest.picture("b1.png");
        String second = PhotoActivityTest.picture("b2.png");
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, new Intent(app, DisplayActivity.class)
                .putExtra("url1", "https://m.facebook.com/photos/a.1/7/")).setup().get();
        display.lbm("https://m.facebook.com/photos/a.1/7/", first, "1", 2);
        display.lbm("https://m.facebook.com/photos/a.1/7/", second, "1", 2);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(display).getNextStartedActivity()).setup().get();
        PhotoActivityTest.await(() -> album.viewPager.getCurrentItem() == 1);
        ImageFragment page1 = (ImageFragment) album.getSupportFragmentManager().findFragmentByTag("f1");
        PhotoActivityTest.await(() -> page1.imageView.getVisibility() == View.VISIBLE);

        album.findViewById(R.id.next).performClick();
        album.findViewById(R.id.next).performClick();
        PhotoActivityTest.await(() -> album.viewPager.getCurrentItem() == 2);
        ImageFragment page2 = (ImageFragment) album.getSupportFragmentManager().findFragmentByTag("f2");
        PhotoActivityTest.await(() -> page2.imageView.getVisibility() == View.VISIBLE);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, album.viewPager.getCurrentItem());

        shadowOf(album).clickMenuItem(R.id.copy);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals(second, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(album).clickMenuItem(R.id.open);
        assertEquals(second, shadowOf(album).getNextStartedActivity().getDataString());
    }
}
