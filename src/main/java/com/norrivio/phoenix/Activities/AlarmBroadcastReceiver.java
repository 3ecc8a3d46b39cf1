/*
 * Runs one polling cycle each time the alarm fires. onReceive reads the interval and re-arms a
 * single exact alarm pointing back at this receiver, then hands the check to a background
 * executor. On that thread, syncNotifications fetches with up to three tries, and processDocument
 * sends the result to postNotifications and, through loadMessages and fetchMessagesJson, to
 * postMessageNotifications. Requests carry the WebView cookie for the mobile site. Notifications
 * are built through runnables posted to a main-looper Handler, or directly with the notification
 * manager. Outcomes go to shared preferences as status flags and last-seen times.
 */
package com.norrivio.phoenix.Activities;

import a.b.h.a.aa;
import a.b.h.a.ka;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.webkit.CookieManager;

import app.common.web.util.PageUtils;
import app.phoenix.core.runnables.FacebookNotificationRunnable;
import app.phoenix.core.runnables.MessageRunnable;
import app.phoenix.core.runnables.MessageSummaryRunnable;
import app.phoenix.core.runnables.MultiNotificationRunnable;
import app.phoenix.core.models.MessageItem;
import app.phoenix.core.models.NotificationItem;
import app.phoenix.core.helpers.notifications.MessageNotifier;
import app.phoenix.core.helpers.notifications.NotificationHelper;

import com.norrivio.phoenix.R;

import d.b.b.B;
import d.b.b.C;
import d.b.b.b_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.i;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    public static String TAG = "OreoService";
    /**
     * Replaced on every onReceive, then read by the background methods when they build
     * notifications and look up system services.
     */
    public Context context;

    public NotificationHelper notificationHelper;
    public MessageNotifier messageNotifier;
    public SharedPreferences prefs;
    /**
     * Created lazily, at most once per receiver instance, so repeated onReceive calls on the same
     * instance reuse one pool.
     */
    public ExecutorService executor;
    /**
     * Bound to the main looper, so the notification runnables posted from the executor thread run
     * on the main thread.
     */
    public Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        // Holds the user settings read here and the status and timestamp keys this class writes.
        prefs = context.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);

        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // The pref is a string of milliseconds; the default 900000 gives 15 minutes between
        // checks. A non-numeric value makes parseInt throw before any alarm is set.
        String interval = prefs.getString("interval_pref", "900000");
        long sixtySeconds = Integer.parseInt(interval);

        Intent i = new Intent(context, AlarmBroadcastReceiver.class);

        // Request code 0 and the same explicit intent give the same PendingIntent on every run,
        // which lets the cancel below find the previously set alarm.
        PendingIntent pi = PendingIntent.getBroadcast(
                context, 0, i, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Clearing any pending alarm first keeps one scheduled check in the chain instead of
        // piling up alarms.
        am.cancel(pi);

        // From API 23, setExactAndAllowWhileIdle lets the alarm fire during Doze; older versions
        // use setExact. The alarm is re-armed before the check runs, so a failed check does not
        // stop the schedule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + sixtySeconds, pi);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + sixtySeconds, pi);
        }

        // The network work runs off the receiver's thread. Because submit returns immediately, the
        // next line records the start of the check, not its end.
        executor.submit(new CheckRunnable());
        prefs.edit().putLong("last_check", System.currentTimeMillis()).apply();
    }

    /**
     * A null page skips both kinds. Each kind runs only if its activation pref and its notis pref
     * are both true (both default true). Its status flag is set true before the attempt and false
     * on IOException or, for messages, a failed fetch.
     */
    public final void processDocument(final i doc) {
        final boolean notificationsActivated = prefs.getBoolean("notifications_activated", true);
        final boolean messagesActivated = prefs.getBoolean("message_notifications", true);

        final boolean notificationsNotisEnabled = prefs.getBoolean("newFacebookNotisEnabled", true);
        final boolean messagesNotisEnabled = prefs.getBoolean("newMessagesNotisEnabled", true);

        if (doc != null) {
            if (notificationsActivated && notificationsNotisEnabled) {
                try {
                    // The flag is set true before the attempt. A later false, from the catch below
                    // or from postNotifications itself, overwrites it, so the stored value
                    // reflects the last failure point reached.
                    prefs.edit().putBoolean("ntf_last_status", true).apply();

                    postNotifications(doc);
                } catch (IOException n) {
                    prefs.edit().putBoolean("ntf_last_status", false).apply();
                    n.printStackTrace();
                }
            }
            if (messagesActivated && messagesNotisEnabled) {
                try {
                    // Same pattern as above. loadMessages also writes false when its fetch returns
                    // null, without throwing.
                    prefs.edit().putBoolean("msg_last_status", true).apply();

                    loadMessages(doc);
                } catch (IOException msg) {
                    prefs.edit().putBoolean("msg_last_status", false).apply();
                }
            }
        }
    }

    /**
     * Runnable handed to the executor so that syncNotifications and everything it calls run off
     * the broadcast thread.
     */
    private class CheckRunnable implements Runnable {

        @Override
        public void run() {
            syncNotifications();
        }
    }

    public final void loadMessages(i doc) throws IOException {
        JSONObject json = fetchMessagesJson();
        // A failed fetch gives null and counts as a failed check.
        if (json == null) {
            prefs.edit().putBoolean("msg_last_status", false).apply();
            return;
        }
        try {
            // Expects the shape {"payload":{"actions":[{"html":...}]}}. A missing key or an empty
            // array throws a JSONException, which is only printed and leaves msg_last_status true.
            JSONObject payload = json.getJSONObject("payload");

            JSONArray actions = payload.getJSONArray("actions");

            JSONObject action = actions.getJSONObject(0);

            String Json = action.getString("html");

            b_2 jsoup = new b_2();
            // The HTML string from the first action is parsed, and the elements matching the
            // selector ol[data-sigil=contents] are passed on.
            d.b.c.b_2 messageElements = jsoup.b(Json, "", B.b(), C.a).g("ol[data-sigil=contents]");

            postMessageNotifications(messageElements, doc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject fetchMessagesJson() {
        try {
            // Any exception along the way, from connecting, reading, or JSON parsing, ends in the
            // catch and returns null. That is how loadMessages tells a failed fetch apart.
            d.b.a.c_2 connection = (d.b.a.c_2) PageUtils.connect("https://m.facebook.com/mobile/messages/jewel/content/?spinner_id=u_0_8");
            ((d.b.a.c_2.a_2) connection.a).b("Accept-Encoding", "gzip,deflate,sdch");
            PageUtils.checkNotNull("https://m.facebook.com", "Referrer must not be null");
            ((d.b.a.c_2.a_2) connection.a).b("Referer", "https://m.facebook.com");
            connection.a("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            connection.b(10000);
            // getCookie gives the WebView's cookies for the site, so the request runs as the
            // logged-in WebView session. It may be null when no cookie is stored.
            String cookie = CookieManager.getInstance().getCookie("https://m.facebook.com");
            ((d.b.a.c_2.a_2) connection.a).a("https://m.facebook.com", cookie);
            // accept any content type, then run the request
            ((d.b.a.c_2.b_2) connection.a).h = true;
            connection.b_4 = d.b.a.c_2.c_3.a(connection.a, null);
            d.b.a.c_2.c_3 messageResponse = (d.b.a.c_2.c_3) connection.b_4;
            String body = messageResponse.a();
            // The body starts with a "for (;;);" guard that would make JSONObject fail. Every
            // occurrence is stripped, so "for (;;);{\"payload\":...}" becomes "{\"payload\":...}".
            String replace = body.replace("for (;;);", "");
            JSONObject json = new JSONObject(replace);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    public final i fetchNotificationsPage() {
        try {
            // Same cookie and user agent as the messages request. Unlike fetchMessagesJson, only
            // the two caught exception types turn into null; anything else propagates to
            // syncNotifications.
            d.b.a.c_2 connection = (d.b.a.c_2) PageUtils.connect("https://m.facebook.com/notifications.php?more&refid=17&pos=4");
            connection.a(0);
            connection.a("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            connection.b(10000);
            String cookie = CookieManager.getInstance().getCookie("https://m.facebook.com");
            ((d.b.a.c_2.a_2) connection.a).a("https://m.facebook.com", cookie);
            return connection.a();
        } catch (IllegalArgumentException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void postNotifications(i doc) throws IOException {
        if (doc == null) {
            return;
        }

        List<NotificationItem> notifications;
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // size starts as the parsed count and is decremented for each filtered item. After the
            // loop it equals notificationList.size(), and the summary check below relies on that.
            notifications = PageUtils.parseNotifications(doc, prefs);
            int size = notifications.size();
            if (size > 0) {
                notificationHelper = new NotificationHelper(manager, context, prefs);

                final ArrayList<String> messages = new ArrayList<String>();
                final ArrayList<NotificationItem> notificationList = new ArrayList<NotificationItem>();
                long time = 0;
                String MessageBody = null;
                for (NotificationItem notification : notifications) {

                    boolean doSend = true;
                    // With filters on, an item is dropped when its title contains any
                    // comma-separated keyword. Matching is case-sensitive and pieces are not
                    // trimmed, so "sale, ad" tests "sale" and " ad". An empty piece, as in "a,,b",
                    // matches every title.
                    if (prefs.getBoolean("filters", false)) {

                        String keyWords = prefs.getString("keywords", null);
                        if (keyWords != null && !keyWords.isEmpty()) {
                            for (String keyword : keyWords.split(",")) {
                                if (notification.title.contains(keyword)) {
                                    doSend = false;
                                    size--;
                                    break;
                                }
                            }
                        }
                    }
                    if (doSend) {
                        notificationList.add(notification);
                        //Store time of latest notification to prevent notifying of previous ones
                        if (notification.time > time) {
                            time = notification.time;
                            // Written each time a newer kept item is seen, so after the loop the
                            // pref holds the largest time among kept items.
                            prefs.edit().putLong("lastNtfsCheckedAt", time).apply();
                        }

                        //Are we on Nougat or later?
                        if (Build.VERSION.SDK_INT >= 24) {
                            String notificationURLN = notification.getUrl();

                            final String notificationMessage = notification.body;
                            final String notificationTitle = notification.title;

                            // On API 24 and later, each kept item becomes its own notification,
                            // posted to the main thread. The messages list stays empty on this
                            // path.
                            handler.post(new FacebookNotificationRunnable(this, manager, notificationTitle, notificationURLN, notificationMessage));

                        }
                        else {
                            // Below API 24, only titles are collected. They feed the single
                            // combined notification built after the loop.
                            messages.add(notification.title);
                        }
                    }
                }

                // Older versions get a single combined notification after the last item.
                if (Build.VERSION.SDK_INT < 24 && notificationList.size() > 0) {
                    String link = " ";
                    String title = "Phoenix notification";
                    // The first kept item supplies the text, body and link. With two or more
                    // items, the title becomes a count such as "You have 3 unread notifications!"
                    // and the link points to the full notifications list.
                    NotificationItem n = notificationList.get(0);
                    String Message = n.title;
                    MessageBody = n.body;
                    link = n.getUrl();
                    if (notificationList.size() > 1) {
                        title = "You have " + notificationList.size() + " unread notifications!";
                        link = "https://m.facebook.com/notifications.php";
                    }

                    try {
                        handler.post(
                            new MultiNotificationRunnable(this, manager, title, Message, link, MessageBody, messages));
                    }
                    catch (Exception e) {
                        prefs.edit().putBoolean("ntf_last_status", false).apply();
                    }
                }

                // Summary notification when several notifications were kept
                if (size > 1) {
                    if (Build.VERSION.SDK_INT >= 24) {

                        // A random id on each run means every summary is a new notification rather
                        // than a replacement. The same id is the PendingIntent request code, so
                        // runs don't share one intent.
                        int id = new Random().nextInt();
                        aa notificationBuilder = new aa(context, "N1");
                        notificationBuilder.M.icon = R.drawable.ic_public_white_24dp;
                        notificationBuilder.c("Phoenix");
                        notificationBuilder.b("You have " + size + " unread notifications");
                        notificationBuilder.t = "FB Notification";
                        notificationBuilder.a(16, true);
                        notificationBuilder.u = true;

                        Intent resultIntent = new Intent(context, DisplayActivity.class);
                        resultIntent.putExtra("start_url", "https://m.facebook.com/notifications");
                        resultIntent.putExtra("NotificationID", id);
                        Context context1 = context;
                        ka taskStackBuilder = new ka(context1);
                        taskStackBuilder.a(DisplayActivity.class);
                        taskStackBuilder.a_5.add(resultIntent);
                        // FLAG_IMMUTABLE keeps the extras fixed. FLAG_UPDATE_CURRENT refreshes
                        // them if a PendingIntent with the same id already exists.
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        notificationBuilder.e = resultPendingIntent;
                        manager.notify(id, notificationBuilder.a());
                    }
                }
            }
        } catch (NullPointerException e) {
            // A null anywhere in parsing or building marks the notification check as failed
            // without rethrowing.
            prefs.edit().putBoolean("ntf_last_status", false).apply();
            e.toString();
        }
    }

    public final void postMessageNotifications(d.b.c.b_2 messageList, i doc) {
        try {

            // Counts loop passes so that, below API 24, the combined notification is built only on
            // the last item.
            int messagesSent = 0;
            if (messageList.isEmpty())
                return;

            // Read once for the people comparison further down. A null doc or element lands in the
            // NullPointerException catch.
            String title = doc.g("title").a();
            final i items = messageList.first();

            // Only the first matched element is parsed. numMessages only decides whether a
            // MessageNotifier is created.
            final List<MessageItem> messageItems = PageUtils.parseMessages(items, prefs);
            final int numMessages = messageItems.size();
            if (numMessages > 0) {
                messageNotifier = new MessageNotifier(context, prefs);
            }

            final ArrayList<String> messages = new ArrayList<String>();
            long time = 0;
            for (MessageItem n : messageItems) {
                messagesSent++;
                //Store time of latest notification to prevent notifying of previous ones
                if (Build.VERSION.SDK_INT >= 24) {
                    // lastMsgsCheckedAt tracks the newest message time seen on this path, as the
                    // notifications path does with its own key.
                    if (n.time > time) {
                        time = n.time;
                        prefs.edit().putLong("lastMsgsCheckedAt", time).apply();
                    }

                    String Message = n.message;
                    String Title = n.name;
                    String LinkID = n.linkId;
                    String link = "https://m.facebook.com/messages/thread/" + n.threadId;

                    // Each message gets its own notification, linked to its thread id, posted to
                    // the main thread.
                    handler.post(new MessageRunnable(this, Title, Message, link, LinkID));

                } else {


                    String name = n.name;
                    //Now add bold tags for the title
                    if (n.time > time)
                        time = n.time;
                    String text = name + ": ";

                    final StyleSpan bold = new StyleSpan(Typeface.BOLD);

                    String content = n.message;
                    if (content.isEmpty())
                        content = "Message";

                    // For name "Ann" and message "hi", text is "Ann: " and sb is "Ann:  hi", with
                    // the bold span covering the first five characters.
                    final Spannable sb = new SpannableString(text + " " + content); // space added before the content
                    sb.setSpan(bold, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // toString keeps only the characters, so messages holds plain strings and the
                    // bold span is not carried into the list.
                    messages.add(sb.toString());
                    String people = null;
                    // people is reassigned on each pass. The summary uses the value from the last
                    // message.
                    if (!title.equals(text)) {
                        people = sb.toString();
                    }

                    if (messagesSent == messageItems.size()) {

                        // The combined message notification is posted only when the newest time
                        // beats the stored one. A rerun that sees the same messages stores and
                        // posts nothing.
                        if (time > prefs.getLong("lastMsgsCheckedAt", 0)) {
                            prefs.edit().putLong("lastMsgsCheckedAt", time).apply();

                            if (messages.size() > 0) {
                                prefs.edit().putBoolean("MoreThanOnceMessage", false).apply();
                                MessageItem i = messageItems.get(0);
                                String Message = i.message;
                                String Title = "Phoenix Message";
                                // The first message's text becomes the title. An empty text keeps
                                // "Phoenix Message".
                                if (!Message.isEmpty())
                                    Title = Message;
                                // The link uses n, the loop's current item, which is the last
                                // message at this point. The name and link id come from the first
                                // item.
                                String link = "https://m.facebook.com/messages/thread/" + n.threadId;
                                String threadName = i.name;
                                String LinkID = i.linkId;

                                SpannableString p = new SpannableString(threadName);
                                SpannableString T = new SpannableString(Title);

                                //Titles if we have more than one notification
                                if (messages.size() > 1) {


                                    prefs.edit().putBoolean("MoreThanOnceMessage", true).apply();

                                    // The string has no format specifiers, so String.format
                                    // returns it unchanged and the size argument goes unused.
                                    // Three items give "You have 3 unread messages!".
                                    String formattedMessage = String.format("You have " + messageItems.size() + " unread messages!", messages.size());
                                    p = new SpannableString(formattedMessage);
                                    link = "https://m.facebook.com/messages#";
                                }
                                final String linkID = LinkID;

                                try {
                                    handler.post(new MessageSummaryRunnable(this, p, people, link, T, linkID, messages));
                                } catch (Exception e) {
                                    prefs.edit().putBoolean("msg_last_status", false).apply();
                                }
                            }
                        }
                    }
                }
            }

            // On API 24 and later, a summary for two or more messages is posted unless chat heads
            // are enabled. It opens MessagesActivity and uses a random id, as in the notifications
            // summary.
            if (messageItems.size() > 1 && (!prefs.getBoolean("chat_heads", false))) {
                if (Build.VERSION.SDK_INT >= 24) {
                    aa notificationBuilder = new aa(context, "M1");
                    notificationBuilder.M.icon = R.drawable.ic_message_white_24dp;
                    notificationBuilder.c("New Message");
                    notificationBuilder.b("You have " + messageItems.size() + " new Message");
                    notificationBuilder.t = "FB Message";
                    notificationBuilder.a(16, true);
                    notificationBuilder.u = true;

                    int id = new Random().nextInt();
                    Intent resultIntent = new Intent(context, MessagesActivity.class);
                    resultIntent.putExtra("IsANotification", "true");
                    resultIntent.putExtra("idOfNoticiations", id);

                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notificationBuilder.e = resultPendingIntent;
                    NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotifyMgr.notify(id, notificationBuilder.a());
                }
            }
        } catch (NullPointerException e) {
            String props = "Element Null Pointer Exception e3= " + e.getMessage();
            // A null from the doc, the element list or parsing marks the message check as failed.
            prefs.edit().putBoolean("msg_last_status", false).apply();
        }
    }

    public final void syncNotifications() {
        int attempts = 0;
        i doc = null;
        // Up to three fetches while the result is null. For example, null on the first try and a
        // result on the second means processDocument runs once and the loop stops with attempts at
        // 2.
        while (attempts < 3 && doc == null) {
            try {
                doc = fetchNotificationsPage();

                if (doc != null) {
                    processDocument(doc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception stops further retries, including one thrown from processDocument,
                // so a failing result is never processed twice.
                break;
            }
            attempts++;
        }
    }

}
