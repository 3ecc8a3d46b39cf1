package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.norrivio.phoenix.Service.ChatHeadService;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Job 18: a thread opens its conversation; an attachment answers the page; the call window opens CallActivity; the thread becomes a chat head. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void threadOpensAttachmentAnswersPageCallWindowOpensCallAndThreadBecomesChatHead() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // the extras a row of the chat list sends
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("url", "https://m.facebook.com/messages/thread/555").putExtra("id_user", "555")
                .putExtra("fname", "Dee").putExtra("purl", "https://m.facebook.com/dee.jpg")).setup().get();
        assertEquals("https://m.facebook.com/messages/thread/555", shadowOf(chat.webView).getLastLoadedUrl());
        assertEquals("Dee", chat.titleView.getText().toString());

        // the page's file input: the attachment dialog (no share pending), its image button starts the image picker
        ChatActivity.pendingUploadUris = null;
        AtomicReference<Uri[]> answer = new AtomicReference<>();
        ValueCallback<Uri[]> page = answer::set;
        shadowOf(chat.webView).getWebChromeClient().onShowFileChooser(chat.webView, page, null);
        Dialog attach = ShadowDialog.getLatestDialog();
        attach.findViewById(2131296795).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        Intent get = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        Uri photo = Uri.parse("content://media/external/images/7");
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, answer.get());

        // the page opens the call in a new window
        Message open = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = chat.webView.new WebViewTransport();
        open.obj = transport;
        shadowOf(chat.webView).getWebChromeClient().onCreateWindow(chat.webView, false, true, open);
        shadowOf(Looper.getMainLooper()).idle();
        WebView window = transport.getWebView();
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://m.facebook.com/videocall/incall/?peer_id=555&audio_only=true");
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("https://m.facebook.com/videocall/incall/?peer_id=555&audio_only=true", call.getStringExtra("callurl"));
        assertEquals("false", call.getStringExtra("videocall"));

        // the toolbar's chat-head button moves the thread into a bubble and closes the screen
        ShadowSettings.setCanDrawOverlays(true);
        ((ViewGroup) chat.titleView.getParent().getParent()).getChildAt(1).performClick();
        assertTrue(chat.isFinishing());
        Intent head = shadowOf(app).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(), head.getComponent().getClassName());
        ServiceController<ChatHeadService> service = Robolectric.buildService(ChatHeadService.class, head).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals("https://m.facebook.com/messages/thread/555", ChatHeadService.bubbleManager.selected.getKey());
        assertEquals("https://m.facebook.com/messages/thread/555", service.get().urlByThread.get("555"));
        service.destroy();
    }

    @Test
    public void notificationTapSharedFileAndOfflineNotice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(42, new Notification());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("url", "https://m.facebook.com/messages/thread/555").putExtra("NotificationID", 42)).setup().get();
        assertNull(shadowOf(nm).getNotification(42));

        // a file shared into the messages screen answers the page's file input at once
        Uri shared = Uri.parse("content://media/external/images/1");
        ChatActivity.pendingUploadUris = new Uri[]{shared};
        AtomicReference<Uri[]> answer = new AtomicReference<>();
        shadowOf(chat.webView).getWebChromeClient().onShowFileChooser(chat.webView, answer::set, null);
        assertArrayEquals(new Uri[]{shared}, answer.get());
        assertNull(ChatActivity.pendingUploadUris);
        assertNull(ShadowDialog.getLatestDialog());

        // a load error shows the offline notice, a finished page hides it again
        shadowOf(chat.webView).getWebViewClient().onReceivedError(chat.webView, -2, "offline", "https://m.facebook.com/messages/thread/555");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chat.offlineLayout.getVisibility());
        shadowOf(chat.webView).getWebViewClient().onPageFinished(chat.webView, "https://m.facebook.com/messages/thread/555");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, chat.offlineLayout.getVisibility());
    }
}
