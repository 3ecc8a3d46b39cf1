package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.gallery.MessengerFragment;
import app.gallery.ThreadListAdapter;

import com.google.android.material.tabs.TabLayout;
import com.norrivio.phoenix.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import site.Site;

/** Job 17: the messages hub, its chat list by the page's bridge and by MessageSync, a share. */
@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    private MessengerFragment open(MessagesActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout_);
        assertEquals(2, tabs.getTabCount());
        assertEquals("CHATS", tabs.getTabAt(0).getText().toString());
        assertEquals("ONLINE", tabs.getTabAt(1).getText().toString());
        // both labels read on the tab bar's colorPrimary
        TypedValue primary = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertNotEquals(primary.data, tabs.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));
        assertNotEquals(primary.data, tabs.getTabTextColors().getDefaultColor());
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessengerFragment) {
                return (MessengerFragment) f;
            }
        }
        throw new AssertionError("no chat list page");
    }

    private Intent clickRow(MessagesActivity activity, MessengerFragment chats, int position, String name) {
        chats.threadList.measure(1080, 1920);
        chats.threadList.layout(0, 0, 1080, 1920);
        ThreadListAdapter.ThreadViewHolder row = (ThreadListAdapter.ThreadViewHolder) chats.threadList.findViewHolderForAdapterPosition(position);
        assertEquals(name, ((TextView) row.nameView).getText().toString());
        row.rowLayout.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        return chat;
    }

    private static void copy(File from, File to, String path) throws Exception {
        File file = new File(to, path);
        file.getParentFile().mkdirs();
        Files.copy(new File(from, path).toPath(), file.toPath());
    }

    @Test
    public void webPathListsPageRowsAndRowOpensChat() {
        Application app = RuntimeEnvironment.getApplication();
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class,
                new Intent(app, MessagesActivity.class)).setup().get();
        MessengerFragment chats = open(activity);
        assertEquals("https://m.facebook.com/messages", shadowOf(chats.webView).getLastLoadedUrl());

        // what messages.js hands to the Conversations bridge for the page's rows, the last row first:
        // <a href="/messages/read/?tid=cid.c.100%3A555&refid=11"><img src="…/dee.jpg"><b>Dee (2)</b> lunch tomorrow? 5 min</a>
        // <a href="/t/777/">Ann see you 1 h</a>
        chats.NRC("https://m.facebook.com/messages/thread/777", "", "Ann", "see you",
                "https://m.facebook.com/messages/thread/777", "777", false, "1 h");
        chats.NRC("https://m.facebook.com/messages/thread/555", "https://m.facebook.com/dee.jpg", "Dee (2)", "lunch tomorrow?",
                "https://m.facebook.com/messages/thread/555", "555", true, "5 min");
        // a tap as soon as the rows appear, while the badge still fades
        assertEquals("https://m.facebook.com/messages/thread/777", clickRow(activity, chats, 1, "Ann").getStringExtra("url"));
        // meanwhile a row without unread messages shows no badge
        assertEquals(View.GONE, ((ThreadListAdapter.ThreadViewHolder) chats.threadList.findViewHolderForAdapterPosition(1)).badgeView.getVisibility());
        chats.fbd(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, chats.threads.size());
        chats.threadList.measure(1080, 1920);
        chats.threadList.layout(0, 0, 1080, 1920);
        ThreadListAdapter.ThreadViewHolder second = (ThreadListAdapter.ThreadViewHolder) chats.threadList.findViewHolderForAdapterPosition(1);
        assertEquals("Ann", second.nameView.getText().toString());
        assertEquals("1 h", second.messageView.getText().toString());
        assertEquals("see you", second.subtitleView.getText().toString());
        Intent chat = clickRow(activity, chats, 0, "Dee ");
        assertEquals("https://m.facebook.com/messages/thread/555", chat.getStringExtra("url"));
        assertEquals("555", chat.getStringExtra("id_user"));
        assertEquals("https://m.facebook.com/dee.jpg", chat.getStringExtra("purl"));
        // a row the page reports by its place (RC) is kept under its thread id
        chats.RC("https://m.facebook.com/messages/thread/888", "", "Bo", "hi",
                "https://m.facebook.com/messages/thread/888", "888", "1", "2 h");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("888", clickRow(activity, chats, 1, "Bo").getStringExtra("id_user"));
        // a new row on top, with no unread messages, shows no dot where Dee's unread row showed one
        chats.NRC("https://m.facebook.com/messages/thread/999", "", "Cy", "ok",
                "https://m.facebook.com/messages/thread/999", "999", false, "3 h");
        shadowOf(Looper.getMainLooper()).idle();
        chats.threadList.measure(1080, 1920);
        chats.threadList.layout(0, 0, 1080, 1920);
        ThreadListAdapter.ThreadViewHolder top = (ThreadListAdapter.ThreadViewHolder) chats.threadList.findViewHolderForAdapterPosition(0);
        assertEquals("Cy", top.nameView.getText().toString());
        assertNotEquals(View.VISIBLE, top.iconView.getVisibility());

        // a shared image waits for the chat it is sent in
        Uri image = Uri.parse("content://media/external/images/1");
        Robolectric.buildActivity(MessagesActivity.class, new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, image)).setup();
        assertEquals(image, ChatActivity.pendingUploadUris[0]);
    }

    @Test
    public void mobileDownPathListsThreadsFromMessageSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE).edit().putBoolean("isMobileDown", true).commit();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=100");
        CookieManager.getInstance().setCookie("https://m.facebook.com", "xs=abc");
        // first without the GraphQL answer: its error stays
        File pages = new File("src/test/resources/site/MessagesActivityTest");
        File folder = Files.createTempDirectory("site").toFile();
        copy(pages, folder, "mobile/messages/jewel/content/index.html");
        Site site = Site.start(folder);
        try {
            MessengerFragment failed = open(Robolectric.buildActivity(MessagesActivity.class,
                    new Intent(app, MessagesActivity.class)).setup().get());
            String error = "There was an error loading your messages.";
            for (int i = 0; i < 100 && !error.contentEquals(failed.statusText.getText()); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(error, failed.statusText.getText().toString());
            assertTrue(failed.statusText.isShown());

            copy(pages, folder, "api/graphql/index.html");
            MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class,
                    new Intent(app, MessagesActivity.class)).setup().get();
            MessengerFragment chats = open(activity);
            for (int i = 0; i < 100 && chats.threads.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, chats.threads.size());
            assertEquals("lunch tomorrow?", chats.threads.get(0).subtitle);
            Site.Request graphql = null;
            for (Site.Request r : site.requests) {
                if (r.path.equals("/api/graphql/")) {
                    graphql = r;
                }
            }
            assertNotNull(site.requests.toString(), graphql);
            assertEquals("www.facebook.com", graphql.host);
            assertEquals("100", graphql.form.get("__user"));
            Intent chat = clickRow(activity, chats, 0, "Dee");
            assertEquals("https://www.facebook.com/messages/t/555", chat.getStringExtra("url"));
            assertTrue(chats.isMobileMode);
        } finally {
            site.stop();
        }
    }
}
