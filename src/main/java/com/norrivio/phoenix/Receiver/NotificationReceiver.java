/*
 * Runs on each alarm broadcast to poll for new notifications and messages, and then re-arms its
 * own exact alarm. onReceive stores the context and shared preferences in fields. It then cancels
 * the alarm and sets it again, either for the end of quiet hours or one interval ahead, and may
 * clear shouldFetch during quiet hours or when there is no connection. Only while shouldFetch is
 * still true does it pass a NotificationFetchTask to a cached thread pool. That task reads the
 * same fields from its worker thread, fetches and parses the notifications page, filters and posts
 * the items, and finally runs a message sync, so the fields must be set before the task is
 * submitted.
 */
package com.norrivio.phoenix.Receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.CookieManager;

import utils.PrefWriter;

import app.model.NotificationItem;

import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;

import app.dialog.NotificationParser;

import app.messaging.MessageSync;
import app.messaging.GeneralNotificationHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Document;

import notification.EventData;

import com.norrivio.phoenix.Utils.NetworkUtils;

public class NotificationReceiver extends BroadcastReceiver {
    public static final int notificationId = 0;
    public SharedPreferences prefs;
    public Context context;
    /**
     * The pool is created lazily on the first broadcast this instance handles. A cached pool
     * starts threads on demand and reuses idle ones.
     */
    public ExecutorService executor;
    /**
     * onReceive writes this on the main thread before the task is queued, and volatile makes that
     * write visible to the worker thread. Nothing in this class sets it back to true, so once
     * cleared it stays false for this instance.
     */
    public volatile boolean shouldFetch = true;

    /**
     * True only when both the user setting and the second flag allow messages. A missing key
     * counts as true.
     */
    public final boolean areMessageNotificationsEnabled() {
        boolean dialogNotificationsEnabled = prefs.getBoolean("message_notifications", true);
        boolean devNotificationsEnabled = prefs.getBoolean("newMessagesNotisEnabled", true);
        return dialogNotificationsEnabled && devNotificationsEnabled;
    }

    /**
     * Applies the same two-flag rule as for messages, here to the feed notifications.
     */
    public final boolean areFacebookNotificationsEnabled() {
        boolean facebookNotificationsEnabled = prefs.getBoolean("notifications_activated", true);
        boolean firbaseDevNotificationsEnabled = prefs.getBoolean("newFacebookNotisEnabled", true);
        return facebookNotificationsEnabled && firbaseDevNotificationsEnabled;
    }

    /**
     * Called before the next alarm is set. With no connection, it cancels this run's fetch and
     * records a failed last status only for the kinds that are enabled, so a disabled kind keeps
     * its earlier status.
     */
    public final void handleOffline() {
        if (!NetworkUtils.isConnected(context)) {
            shouldFetch = false;
            if (areFacebookNotificationsEnabled()) {
                PrefWriter.putBoolean(prefs, "ntf_last_status", false);
            }
            if (areMessageNotificationsEnabled()) {
                PrefWriter.putBoolean(prefs, "msg_last_status", false);
            }
        }
    }

    /**
     * Runs on an executor thread. The feed part and the message sync are independent, so a failed
     * or empty fetch still falls through to the message sync at the end.
     */
    public class NotificationFetchTask implements Runnable {
        @Override
        public void run() {
            if (areFacebookNotificationsEnabled()) {
                Document htmlDocument = null;
                GeneralNotificationHelper instance = null;
                Context context = NotificationReceiver.this.context;

                SharedPreferences pref = context.getSharedPreferences("com.norrivio.phoenix",
                        Context.MODE_PRIVATE);
                // Makes up to three attempts and stops once a document has been fetched. The
                // successful attempt also does all the processing below, so the block under the
                // null check runs at most once.
                for (int i = 0; i < 3 && htmlDocument == null; i++) {
                    try {
                        HttpConnection connection = (HttpConnection) HttpConnection
                                .connect("https://m.facebook.com/notifications.php?more&refid=17&pos=4");
                        // In jsoup a maximum body size of 0 means no limit, so a long page is not
                        // cut off before parsing.
                        connection.maxBodySize(0);
                        connection.userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 " +
                                "(KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
                        // Each attempt has a 10,000 ms timeout, so three timed-out attempts take
                        // about 30 seconds in all.
                        connection.timeout(10000);
                        // Sends the cookies held in the app's WebView cookie store for the site,
                        // so the request uses the signed-in session.
                        connection.cookie("https://m.facebook.com",
                                CookieManager.getInstance().getCookie("https://m.facebook" +
                                        ".com"));
                        htmlDocument = connection.get();
                    } catch (IllegalArgumentException | IOException e) {
                        e.printStackTrace();
                    }
                    if (htmlDocument != null) {

                        try {

                            // A fetched page counts as success before it is parsed. The catch
                            // below and the combined-notification failure path set the status back
                            // to false.
                            pref.edit().putBoolean("ntf_last_status", true).apply();
                            NotificationManager notificationManager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            List<NotificationItem> rss = NotificationParser
                                    .parseNotifications(htmlDocument, pref);
                            ArrayList<String> lines = new ArrayList<>();
                            // The helper is created only when at least one item was parsed. With
                            // an empty list the loop below never uses it.
                            if (rss.size() > 0) {
                                instance = new GeneralNotificationHelper(
                                        notificationManager,
                                        context,
                                        pref);
                            }
                            // Holds the highest item time seen in this run. Starting at 0 means
                            // the first shown item with a positive time always raises it.
                            long newLastNotisCheckedVal = 0;
                            // Starts as the parsed count and drops by one for each filtered item,
                            // so it ends equal to shown.size().
                            int unreadCount = rss.size();
                            ArrayList<NotificationItem> shown = new ArrayList<>();
                            for (NotificationItem aRss : rss) {
                                String filter = null;
                                // Keyword filtering applies only while the filters switch is on,
                                // and the keyword string is read again for each item.
                                if (pref.getBoolean("filters", false)) {
                                    filter = pref.getString("keywords", null);
                                }
                                boolean notisOk = true;

                                if (filter != null && !filter.isEmpty()) {
                                    // Keywords are split on commas with no trimming and matched as
                                    // case-sensitive substrings. Example: with keywords
                                    // "game,event", an item reading "New event nearby" contains
                                    // "event", so it is skipped and unreadCount drops by one.
                                    String[] words = filter.split(",");
                                    for (String word : words) {
                                        if (aRss.text.contains(word)) {
                                            notisOk = false;
                                            unreadCount -= 1;
                                            break;
                                        }
                                    }
                                }

                                if (!notisOk) {
                                    continue;
                                }
                                shown.add(aRss);
                                // Each time a shown item's time is higher than any seen so far in
                                // this run, that time is written to lastNtfsCheckedAt. Filtered
                                // items never affect it.
                                if (aRss.time > newLastNotisCheckedVal) {
                                    newLastNotisCheckedVal = aRss.time;
                                    pref.edit()
                                            .putLong("lastNtfsCheckedAt", newLastNotisCheckedVal)
                                            .apply();
                                }
                                // Android N and later post one notification per item. Older
                                // versions only collect the text lines for a single combined
                                // notification after the loop.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    instance.showNotification(aRss.text, aRss.text, aRss.getUrl(), aRss.text,
                                            aRss.picture, null);
                                } else {
                                    lines.add(aRss.text);
                                }
                            }
                            // Older versions get a single combined notification after the last
                            // item. With more than one shown item, it links to the general
                            // notifications page and shows a count. With exactly one, it keeps
                            // that item's own link.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && shown.size() > 0) {
                                // The combined notification takes its text and picture from the
                                // first shown item and passes the collected lines along with it.
                                NotificationItem first = shown.get(0);
                                String link = first.text;
                                String notification = first.picture;
                                String url = first.getUrl();
                                String firstText;
                                if (shown.size() > 1) {
                                    url = "https://m.facebook.com/notifications" +
                                            ".php";
                                    firstText = "You have " + shown.size() + " unread " +
                                            "notifications!";
                                } else {
                                    firstText = "Phoenix notification";
                                }
                                try {
                                    instance.showNotification(firstText, link,
                                            url, link, notification, lines);
                                } catch (Exception e) {
                                    e.getMessage();
                                    pref.edit().putBoolean("ntf_last_status", false)
                                            .apply();
                                }
                            }
                            // Group summary for the separate notifications shown on newer versions
                            if (unreadCount > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // A new random id each run serves as both the notification id and
                                // the PendingIntent request code, so each summary has its own
                                // content intent. Example: 5 parsed items with 2 filtered out give
                                // unreadCount 3, which passes the > 1 test and shows "You have 3
                                // unread notifications".
                                int summaryId = new Random().nextInt();
                                EventData summary = new EventData(context, "N2");
                                summary.notification.icon = R.drawable.ic_notification;
                                summary.setTitle("Phoenix");
                                summary.setText("You have " + unreadCount + " unread notifications");
                                // The group key together with groupSummary makes this the summary
                                // for notifications posted under the same group.
                                summary.group = "FB Notification";
                                summary.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                                summary.groupSummary = true;
                                Intent displayIntent = new Intent(context, DisplayActivity.class);
                                displayIntent.putExtra("start_url", "https://m.facebook.com/notifications");
                                displayIntent.putExtra("NotificationID", summaryId);
                                summary.contentIntent = PendingIntent.getActivity(context, summaryId,
                                        displayIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                notificationManager.notify(summaryId, summary.build());
                            }

                        } catch (NullPointerException e) {
                            pref.edit().putBoolean("ntf_last_status", false).apply();
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Runs on the same worker thread after the feed part, whether or not that part
            // succeeded.
            if (areMessageNotificationsEnabled()) {
                MessageSync messageSync = new MessageSync(NotificationReceiver.this.context,
                        false,
                        null);
                messageSync.fetchNotifications();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both fields must be set first, because handleOffline and the fetch task read them.
        this.context = context;
        this.prefs = context.getSharedPreferences("com.norrivio.phoenix",
                Context.MODE_PRIVATE);

        // The pool is kept across calls only if the same receiver instance handles more than one
        // broadcast.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        // The interval is in milliseconds, stored as a string, and 900000 is 15 minutes.
        int interval = Integer.parseInt(prefs.getString("interval_pref", "900000"));
        boolean quietHoursActive = prefs.getBoolean("quietHours", false);
        // The quiet-hour bounds are absolute epoch milliseconds. With both at the default 0, now
        // is never below endingAt, so the quiet branch never matches.
        long endingAt = prefs.getLong("endingTime", 0);
        long startingAt = prefs.getLong("startingTime", 0);
        long now = System.currentTimeMillis();
        // Request code 0 with no extras targets the same PendingIntent that the boot receiver
        // looks up. cancel() therefore removes any pending check before exactly one new alarm is
        // set.
        Intent i = new Intent(this.context, NotificationReceiver.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(this.context, 0, i,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this.context, 0, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        if (quietHoursActive) {
            // The window is half-open. With startingAt 1,000 and endingAt 5,000, now 3,000 skips
            // the fetch and the alarm fires at 5,000, while now 5,000 falls into the normal
            // branch.
            if (now >= startingAt && now < endingAt) {
                // Inside quiet hours: skip fetching and wake up when they end
                shouldFetch = false;
                // setExactAndAllowWhileIdle, available from API 23, lets the alarm fire during
                // Doze. Older versions use setExact.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager
                            .setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, endingAt, pendingIntent);
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, endingAt, pendingIntent);
                }
            } else {
                // Outside the window this run behaves like the branch without quiet hours: it
                // checks connectivity, then sets the next check one interval from now.
                handleOffline();
                // Example: with the default interval, now + 900,000 ms schedules the next run 15
                // minutes later.
                long nextCheck = System.currentTimeMillis() + interval;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager
                            .setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextCheck, pendingIntent);
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextCheck, pendingIntent);
                }
            }
        } else {
            handleOffline();
            long nextCheck = System.currentTimeMillis() + interval;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager
                        .setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextCheck, pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextCheck, pendingIntent);
            }
        }

        // This is false after quiet hours or when offline. In both cases the alarm above is
        // already set, so polling continues later.
        if (shouldFetch) {
            executor.submit(new NotificationFetchTask());
        }

        // Written on every broadcast, including runs where nothing was fetched.
        prefs.edit().putLong("last_check", System.currentTimeMillis())
                .apply();
    }
}
