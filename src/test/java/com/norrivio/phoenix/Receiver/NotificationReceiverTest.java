package com.norrivio.phoenix.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.CookieManager;

import androidx.core.app.RemoteInput;

import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Service.SendLike;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import site.Site;

/** Job 23: the notifications poller as the alarm delivers it, and the REPLY action of a message. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    private Application app;
    private SharedPreferences prefs;
    private Site site;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
        prefs.edit().putLong("lastNtfsCheckedAt", 1650000000L).putString("rekey1", "tok1").commit();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=100");
        CookieManager.getInstance().setCookie("https://m.facebook.com", "xs=abc");
        site = Site.start(new File("src/test/resources/site/NotificationReceiverTest"));
    }

    @After
    public void tearDown() {
        if (site != null) {
            site.stop();
        }
    }

    /** Runs the poller once, as its alarm does, and waits for its worker. */
    public static NotificationReceiver fire(Context app) throws Exception {
        NotificationReceiver receiver = new NotificationReceiver();
        receiver.executor = Executors.newSingleThreadExecutor();
        receiver.onReceive(app, new Intent(app, NotificationReceiver.class));
        receiver.executor.shutdown();
        assertTrue(receiver.executor.awaitTermination(60, TimeUnit.SECONDS));
        return receiver;
    }

    private List<Notification> posted(String channel, int count) throws Exception {
        List<Notification> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            found.clear();
            for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                if (Objects.equals(channel, n.getChannelId())) {
                    found.add(n);
                }
            }
            Thread.sleep(100);
        }
        return found;
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
        return alarms.get(0);
    }

    @Test
    public void alarmPostsNewNotificationsAndMessagesAndReplyReachesSite() throws Exception {
        long before = System.currentTimeMillis();
        fire(app);
        long armedAt = alarm().getTriggerAtMs();
        assertTrue(armedAt >= before + 900000 && armedAt <= System.currentTimeMillis() + 900000);
        assertTrue(prefs.getLong("last_check", 0) >= before);

        // two new items and their group summary; the item older than lastNtfsCheckedAt is left out
        List<Notification> ntfs = posted("N2", 3);
        assertEquals(3, ntfs.size());
        List<String> urls = new ArrayList<>();
        for (Notification n : ntfs) {
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(DisplayActivity.class.getName(), tap.getComponent().getClassName());
            urls.add(tap.getStringExtra("start_url"));
        }
        assertTrue(urls.contains("https://m.facebook.com/story.php?id=1"));
        assertTrue(urls.contains("https://m.facebook.com/events/2"));
        assertTrue(urls.contains("https://m.facebook.com/notifications"));
        assertFalse(urls.contains("https://m.facebook.com/story.php?id=3"));
        assertEquals(1700000200L, prefs.getLong("lastNtfsCheckedAt", 0));

        // the message thread, tap -> ChatActivity on its thread
        List<Notification> msgs = posted("M2", 1);
        assertEquals(1, msgs.size());
        Notification msg = msgs.get(0);
        assertEquals("Dee", msg.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent chat = shadowOf(msg.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("https://m.facebook.com/messages/thread/555", chat.getStringExtra("url"));

        // REPLY: the typed text goes to the site, then the notification shows the result
        Notification.Action reply = null;
        for (Notification.Action a : msg.actions) {
            if ("REPLY".contentEquals(a.title)) {
                reply = a;
            }
        }
        assertNotNull(reply);
        Intent service = shadowOf(reply.actionIntent).getSavedIntent();
        Bundle typed = new Bundle();
        typed.putCharSequence("keyForReply", "see you at noon");
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("keyForReply").build()}, service, typed);
        SendLike sendLike = Robolectric.buildService(SendLike.class, service).create().startCommand(0, 1).get();
        sendLike.executor.shutdown();
        assertTrue(sendLike.executor.awaitTermination(60, TimeUnit.SECONDS));
        Site.Request sent = null;
        for (Site.Request r : site.requests) {
            if ("POST".equals(r.method) && r.path.equals("/messages/send/")) {
                sent = r;
            }
        }
        assertNotNull(site.requests.toString(), sent);
        assertEquals("see you at noon", sent.form.get("body"));
        // a msg_thread_fbid row is a group thread: the reply goes to its tids
        assertEquals("cid.g.555", sent.form.get("tids"));
        assertEquals("tok1", sent.form.get("fb_dtsg"));
        int id = chat.getIntExtra("NotificationID", 0);
        Notification updated = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertEquals("Sent: see you at noon", updated.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void filtersQuietHoursAndOfflineSkip() throws Exception {
        // a keyword filter drops the matching item; one item left gives no summary
        prefs.edit().putBoolean("filters", true).putString("keywords", "game,party")
                .putBoolean("message_notifications", false).commit();
        fire(app);
        List<Notification> ntfs = posted("N2", 1);
        assertEquals(1, ntfs.size());
        assertEquals("https://m.facebook.com/story.php?id=1", shadowOf(ntfs.get(0).contentIntent).getSavedIntent().getStringExtra("start_url"));

        // quiet hours: no fetch, the alarm waits for their end
        int requests = site.requests.size();
        long now = System.currentTimeMillis();
        prefs.edit().putBoolean("quietHours", true).putLong("startingTime", now - 60000)
                .putLong("endingTime", now + 3600000).commit();
        fire(app);
        assertEquals(now + 3600000, alarm().getTriggerAtMs());
        assertEquals(requests, site.requests.size());

        // offline: the alarm is re-armed, the fetch skipped and marked failed
        prefs.edit().putBoolean("quietHours", false).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fire(app);
        assertTrue(alarm().getTriggerAtMs() >= now + 900000);
        assertEquals(requests, site.requests.size());
        assertFalse(prefs.getBoolean("ntf_last_status", true));
    }

    @Test
    public void olderAndroidGetsOneCombinedNotification() throws Exception {
        // before Android N the shown items are folded into one notification
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            // the last item (the oldest) filtered out: the other one is still shown, with its own link
            prefs.edit().putBoolean("filters", true).putString("keywords", "photo").putBoolean("message_notifications", false).commit();
            fire(app);
            List<Notification> one = posted(null, 1);
            assertEquals(1, one.size());
            assertEquals("https://m.facebook.com/events/2", shadowOf(one.get(0).contentIntent).getSavedIntent().getStringExtra("start_url"));

            // both shown, whatever the first one's text holds, and the message check runs after them
            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            prefs.edit().putLong("lastNtfsCheckedAt", 1650000000L).putBoolean("filters", false).putBoolean("message_notifications", true).commit();
            fire(app);
            Notification all = posted(null, 2).stream().filter(n -> n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
                    .equals("You have 2 unread notifications!")).findFirst().get();
            assertEquals("https://m.facebook.com/notifications.php", shadowOf(all.contentIntent).getSavedIntent().getStringExtra("start_url"));
            assertTrue(site.requests.toString(), site.requests.stream().anyMatch(r -> r.path.startsWith("/mobile/messages/jewel/content")));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
