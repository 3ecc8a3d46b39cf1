package com.norrivio.phoenix.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.messaging.NotificationHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import r2.KeyProvider;

/** Job 25: chat heads, started the way a message notification starts them. */
@RunWith(RobolectricTestRunner.class)
public class ChatHeadServiceTest {
    private static final String THREAD = "https://m.facebook.com/messages/thread/";
    private Application app;
    private SharedPreferences prefs;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("chat_heads", true).commit();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A message arrives for thread id; returns the intent NotificationHelper sends once the avatar is tried. */
    private Intent message(String id) throws InterruptedException {
        new NotificationHelper(app, prefs, notifications).showMessageNotification("Dee", "lunch?", THREAD + id, "Dee",
                "https://www.facebook.com/rsrc/p" + id + ".jpg?x=1", null, id, true);
        Intent sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(app).getNextStartedService();
        }
        assertEquals(ChatHeadService.class.getName(), sent.getComponent().getClassName());
        return sent;
    }

    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private List<String> bubbles() {
        List<String> keys = new ArrayList<>();
        for (KeyProvider<String> head : ChatHeadService.bubbleManager.d) keys.add(head.getKey());
        return keys;
    }

    @Test
    public void messageStartsBubbleThatOpensThreadAndStopRemovesAll() throws Exception {
        ServiceController<ChatHeadService> controller =
                Robolectric.buildService(ChatHeadService.class, message("555")).create().startCommand(0, 1);
        ChatHeadService service = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(4, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("PhoenixChatBubbles", shadowOf(service).getLastForegroundNotification().getChannelId());
        assertEquals(List.of("https://m.facebook.com/messages", THREAD + "555"), bubbles());
        // one floating window holding the thread's bubble
        assertEquals(1, overlays().size());
        KeyProvider<?> bubble = (KeyProvider<?>) ((ViewGroup) overlays().get(0)).getChildAt(0);
        assertEquals(THREAD + "555", bubble.getKey());

        // the message itself is posted on channel M1 once the (unserved) avatar fails to load
        Notification posted = null;
        for (int i = 0; i < 50 && posted == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                if ("M1".equals(n.getChannelId())) posted = n;
            }
        }
        assertEquals("Dee", posted.extras.getString(Notification.EXTRA_TITLE));

        bubble.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = service.webView;
        assertEquals(THREAD + "555", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getRootView() == overlays().get(0).getRootView());

        // a conversation tapped in the messages list page opens its own bubble, without a notification
        int posts = shadowOf(notifications).size();
        service.openChat("Ann", "/messages/t/777/", "https://www.facebook.com/rsrc/ann.jpg", "true");
        for (int i = 0; i < 100 && !bubbles().contains("https://www.facebook.com/messages/t/777/"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://www.facebook.com/messages/t/777/", ChatHeadService.bubbleManager.selected.getKey());
        assertEquals(posts, shadowOf(notifications).size());

        assertTrue(shadowOf(notifications).getNotification(4) != null);
        controller.destroy();
        assertTrue(overlays().isEmpty());
        assertNull(ChatHeadService.bubbleManager);
        assertNull(shadowOf(notifications).getNotification(4));
    }

    @Test
    public void fiveBubblesAtMostRepeatThreadReusedLoadErrorFallsBackToWww() throws Exception {
        ServiceController<ChatHeadService> controller =
                Robolectric.buildService(ChatHeadService.class, message("1")).create().startCommand(0, 1);
        ChatHeadService service = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (int id = 2; id <= 4; id++) service.onStartCommand(message(String.valueOf(id)), 0, id);
        assertEquals(5, bubbles().size());

        // a sixth is refused: nothing added, nothing recorded
        service.onStartCommand(message("6"), 0, 6);
        assertEquals(5, bubbles().size());
        assertFalse(bubbles().contains(THREAD + "6"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Maximum limit reached"));

        // a new message on a thread with a bubble selects that bubble again
        service.onStartCommand(message("2"), 0, 7);
        assertEquals(5, bubbles().size());
        assertEquals(THREAD + "2", ChatHeadService.bubbleManager.selected.getKey());

        // the page reports a load error: the thread reloads on the www host
        ChatHeadService.bubbleManager.selected.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatHeadService.PageLoader mob = (ChatHeadService.PageLoader) shadowOf(service.webView).getJavascriptInterface("Mob");
        mob.loadError();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("isMobileDown", false));
        assertEquals("https://www.facebook.com/messages/t/2", shadowOf(service.webView).getLastLoadedUrl());
        controller.destroy();
    }
}
