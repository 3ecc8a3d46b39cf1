package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrivio.phoenix.R;

import app.dialog.PhotoLinkBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Job 12: the page viewer as the app, a shared text and a VIEW link start it, and its link routing. */
@RunWith(RobolectricTestRunner.class)
public class DisplayActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private DisplayActivity open(Intent intent) {
        return Robolectric.buildActivity(DisplayActivity.class, intent.setClass(app, DisplayActivity.class)).setup().get();
    }

    private static String loaded(DisplayActivity display) {
        return shadowOf((WebView) display.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void opensTheAppsUrlsSharedTextAndLinks() {
        assertEquals("https://m.facebook.com/groups/1", loaded(open(new Intent().putExtra("url1", "https://m.facebook.com/groups/1"))));

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel("N2", "N2", NotificationManager.IMPORTANCE_DEFAULT));
        nm.notify(77, new Notification.Builder(app, "N2").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        DisplayActivity fromNotification = open(new Intent().putExtra("start_url", "https://m.facebook.com/story.php?id=5").putExtra("NotificationID", 77));
        assertEquals("https://m.facebook.com/story.php?id=5", loaded(fromNotification));
        assertNull(shadowOf(nm).getNotification(77));

        DisplayActivity shared = open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org/a?b=1"));
        assertEquals("https://www.facebook.com/sharer.php?u=https%3A%2F%2Fexample.org%2Fa%3Fb%3D1", loaded(shared));

        assertEquals("https://m.facebook.com/events/9", loaded(open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/events/9")))));

        DisplayActivity other = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page")));
        Intent tab = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://example.org/page", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertTrue(other.isFinishing());

        // the same for an address handed over in the app's own extra
        DisplayActivity foreign = open(new Intent().putExtra("url1", "https://example.org/page"));
        assertNull(loaded(foreign));
        assertEquals("https://example.org/page", shadowOf(foreign).getNextStartedActivity().getDataString());
        assertTrue(foreign.isFinishing());
    }

    @Test
    public void routesLinksAndBridgesToTheViewers() {
        DisplayActivity display = open(new Intent().putExtra("url1", "https://m.facebook.com/home.php"));
        WebView webView = display.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        ShadowActivity shadow = shadowOf(display);

        client.shouldOverrideUrlLoading(webView, "https://m.facebook.com/messages/thread/123");
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("https://m.facebook.com/messages/thread/123", chat.getStringExtra("url"));

        client.shouldOverrideUrlLoading(webView, "https://m.facebook.com/clip/talk.mp4");
        Intent video = shadow.getNextStartedActivity();
        assertEquals(StreamVideo.class.getName(), video.getComponent().getClassName());
        assertEquals("https://m.facebook.com/clip/talk.mp4", video.getStringExtra("Url"));

        client.shouldOverrideUrlLoading(webView, "https://scontent-mxp1-1.xx.fbcdn.net/v/p.jpg");
        Intent photo = shadow.getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("https://scontent-mxp1-1.xx.fbcdn.net/v/p.jpg", photo.getStringExtra("url"));
        assertTrue(photo.getBooleanExtra("hide", false));

        client.shouldOverrideUrlLoading(webView, "https://m.facebook.com/photo.php?fbid=4");
        Intent page = shadow.getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.facebook.com/photo.php?fbid=4", page.getStringExtra("url1"));

        // a link without a host goes to the app that takes it
        client.shouldOverrideUrlLoading(webView, "tel:5551234");
        assertEquals("tel:5551234", shadow.getNextStartedActivity().getDataString());

        // a long-press on a plain link while online says nothing of the connection
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://m.facebook.com/groups/1"));
        webView.showContextMenu();
        assertNull(ShadowToast.getTextOfLatestToast());

        // the calls the page scripts make on a tap (emjhpctr.js, alurget.js)
        display.sendMeURL("https://scontent.xx.fbcdn.net/q.jpg", "https://m.facebook.com/photo.php?fbid=4");
        photo = shadow.getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("https://m.facebook.com/photo.php?fbid=4", photo.getStringExtra("url"));
        assertEquals("https://scontent.xx.fbcdn.net/q.jpg", photo.getStringExtra("title"));

        display.url_alurget("/photos/a.1/7/albummark1234", "34", "0", "0");
        Intent album = shadow.getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        AlbumActivity opened = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
        assertEquals("https://m.facebook.com/photos/a.1/7/", shadowOf(opened.webView).getLastLoadedUrl());
        assertEquals(34, opened.viewPager.getAdapter().getItemCount());

        display.mVideo("https://video.xx.fbcdn.net/v.mp4", "clip");
        video = shadow.getNextStartedActivity();
        assertEquals(StreamVideo.class.getName(), video.getComponent().getClassName());
        assertEquals("clip", video.getStringExtra("Name"));
    }

    @Test
    public void gifTapOpensThePhotoViewerOnlyWithTheGifSetting() {
        WebView plain = open(new Intent().putExtra("url1", "https://m.facebook.com/home.php")).findViewById(R.id.webView);
        assertNull(shadowOf(plain).getJavascriptInterface("gif"));

        app.getSharedPreferences("com.norrivio.phoenix", 0).edit().putBoolean("G_I_F", true).commit();
        DisplayActivity display = open(new Intent().putExtra("url1", "https://m.facebook.com/home.php"));
        // what twori.js hands to the gif bridge on a tap
        ((PhotoLinkBridge) shadowOf((WebView) display.findViewById(R.id.webView)).getJavascriptInterface("gif"))
                .getLink("urld https://media.giphy.com/media/abc/giphy.gifcfsd", "https://m.facebook.com/home.php");
        Intent photo = shadowOf(display).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("https://media.giphy.com/media/abc/giphy.gif", photo.getStringExtra("title"));
        assertTrue(photo.getBooleanExtra("hide", false));
    }
}
