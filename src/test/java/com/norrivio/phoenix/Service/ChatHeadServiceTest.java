package com.norrivio.phoenix.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import app.messaging.NotificationHelper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.flipkart.chatheads.ui.ChatHead;

import site.Site;

/** Job 25: chat heads, started the way a message notification starts them. */
@RunWith(RobolectricTestRunner.class)
public class ChatHeadServiceTest {
    private static final String THREAD = "https://m.facebook.com/messages/thread/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private Intent sent;

    /** Glide answers from its own threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 100);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A message on thread id with chat heads on; the intent NotificationHelper sends once the avatar is tried. */
    private Intent message(String id) throws InterruptedException {
        prefs.edit().putBoolean("chat_heads", true).commit();
        new NotificationHelper(app, prefs, notifications).showMessageNotification("Dee", "lunch?", THREAD + id, "Dee",
                "https://www.facebook.com/rsrc/p" + id + ".jpg?x=1", null, id, true);
        await(() -> (sent = shadowOf(app).getNextStartedService()) != null);
        assertEquals(ChatHeadService.class.getName(), sent.getComponent().getClassName());
        return sent;
    }

    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static List<String> bubbles() {
        List<String> keys = new ArrayList<>();
        for (ChatHead<String> head : ChatHeadService.bubbleManager.getChatHeads()) keys.add(head.getKey());
        return keys;
    }

    @Test
    public void messageStartsBubbleThatOpensThreadAndStopRemovesAll() throws Exception {
        ServiceController<ChatHeadService> controller =
                Robolectric.buildService(ChatHeadService.class, message("555")).create().startCommand(0, 1);
        ChatHeadService service = controller.get();
        await(() -> bubbles().size() == 2);
        assertEquals(4, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("PhoenixChatBubbles", shadowOf(service).getLastForegroundNotification().getChannelId());
        assertEquals(List.of("https://m.facebook.com/messages", THREAD + "555"), bubbles());
        // one floating window holding the thread's bubble; the message itself goes on channel M1
        assertEquals(1, overlays().size());
        ChatHead<?> bubble = (ChatHead<?>) ((ViewGroup) overlays().get(0)).getChildAt(0);
        assertEquals(THREAD + "555", bubble.getKey());
        await(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> "M1".equals(n.getChannelId())));
        // its settings button carries the settings flag, the tap that expands the bubble does not
        Notification m1 = shadowOf(notifications).getAllNotifications().stream().filter(n -> "M1".equals(n.getChannelId())).findFirst().get();
        assertTrue(shadowOf(m1.actions[0].actionIntent).getSavedIntent().getBooleanExtra("notiSettings", false));
        assertFalse(shadowOf(m1.contentIntent).getSavedIntent().hasExtra("notiSettings"));

        bubble.performClick();
        assertEquals(THREAD + "555", shadowOf(service.webView).getLastLoadedUrl());
        assertTrue(service.webView.getRootView() == overlays().get(0));

        // a conversation tapped in the messages list page opens its own bubble, without a notification
        int posts = shadowOf(notifications).size();
        service.openChat("Ann", "/messages/t/777/", "https://www.facebook.com/rsrc/ann.jpg", "true");
        await(() -> bubbles().contains("https://www.facebook.com/messages/t/777/"));
        assertEquals("https://www.facebook.com/messages/t/777/", ChatHeadService.bubbleManager.selected.getKey());
        assertEquals(posts, shadowOf(notifications).size());

        // a row tapped on the chat heads page: chatheads.js passes the thread, the row's avatar, name and id
        ChatHeadService.bubbleManager.findChatHeadByKey("https://m.facebook.com/messages").performClick();
        assertEquals("https://m.facebook.com/messages", shadowOf(service.webView).getLastLoadedUrl());
        // a row without an avatar: chatheads.js sends the bubble to the row's thread, loaded in place
        assertFalse(shadowOf(service.webView).getWebViewClient().shouldOverrideUrlLoading(service.webView, THREAD + "300"));
        assertEquals(THREAD + "300", shadowOf(service.webView).getLastLoadedUrl());
        Site site = Site.start(new File("src/test/resources/site/ChatHeadServiceTest"));
        try {
            ((ChatHeadService) shadowOf(service.webView).getJavascriptInterface("Messages"))
                    .passURL(THREAD + "888", "https://www.facebook.com/rsrc/bo.png", "Bo", "888", "Bo");
            await(() -> bubbles().contains(THREAD + "888"));
        } finally {
            site.stop();
        }
        assertNotNull(service.avatarBitmaps.get(THREAD + "888"));
        assertEquals(THREAD + "888", ChatHeadService.bubbleManager.selected.getKey());
        // a row whose link names no thread gets a bubble of its own, not the last thread's
        ((ChatHeadService) shadowOf(service.webView).getJavascriptInterface("Messages"))
                .passURL("https://m.facebook.com/messages/read/?fbid=9", "https://www.facebook.com/rsrc/bo.png", "Cy", "", "Cy");
        await(() -> bubbles().contains("https://m.facebook.com/messages/read/?fbid=9"));

        assertNotNull(shadowOf(notifications).getNotification(4));
        controller.destroy();
        assertTrue(overlays().isEmpty());
        assertNull(shadowOf(notifications).getNotification(4));
    }

    @Test
    public void fiveBubblesAtMostRepeatThreadReusedLoadErrorFallsBackToWww() throws Exception {
        ServiceController<ChatHeadService> controller =
                Robolectric.buildService(ChatHeadService.class, message("1")).create().startCommand(0, 1);
        ChatHeadService service = controller.get();
        await(() -> bubbles().size() == 2);
        for (int id = 2; id <= 4; id++) service.onStartCommand(message(String.valueOf(id)), 0, id);
        assertEquals(5, bubbles().size());

        // a sixth bubble is refused, and its thread is not recorded
        service.onStartCommand(message("6"), 0, 6);
        assertEquals(5, bubbles().size());
        assertTrue(!bubbles().contains(THREAD + "6") && !service.urlByThread.containsKey("6"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Maximum limit reached"));

        // a new message on a thread with a bubble selects that bubble again
        service.onStartCommand(message("2"), 0, 7);
        assertEquals(5, bubbles().size());
        assertEquals(THREAD + "2", ChatHeadService.bubbleManager.selected.getKey());

        // its page reports a load error: the thread reloads on the www host
        ChatHeadService.bubbleManager.selected.performClick();
        ((ChatHeadService.PageLoader) shadowOf(service.webView).getJavascriptInterface("Mob")).loadError();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("isMobileDown", false));
        assertEquals("https://www.facebook.com/messages/t/2", shadowOf(service.webView).getLastLoadedUrl());
        controller.destroy();
    }
}
