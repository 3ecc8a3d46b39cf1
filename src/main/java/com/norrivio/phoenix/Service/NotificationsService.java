/*
 * Runs as a sticky background service that periodically checks the mobile site's notifications
 * page and message list with the WebView's stored cookies, and turns new items into system
 * notifications. onCreate schedules PollScheduler on a private handler thread. Each poll may wait
 * out the rest of the configured interval, submits a CheckNotificationsTask to a thread pool when
 * a connection exists, and then reschedules itself. The task fetches the notifications page, keeps
 * the items newer than a stored timestamp, and then runs processMessages. All notification posting
 * is handed to the main thread through mainHandler. Shared preferences carry state between polls:
 * the last check time, the newest seen timestamps, and success flags that decide whether the next
 * poll waits.
 */
package com.norrivio.phoenix.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.a.aa;
import android.support.v4.a.ar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.norrivio.phoenix.Activities.MessagesActivity;
import com.norrivio.phoenix.Activities.MiscDisplay;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Utils.MessageParser;
import com.norrivio.phoenix.Utils.NetworkUtils;
import com.norrivio.phoenix.Utils.NotificationItem;
import com.norrivio.phoenix.Utils.notifications.MessageNotifier;
import com.norrivio.phoenix.Utils.notifications.NotificationPoster;
import com.norrivio.phoenix.model.Message;
import com.norrivio.phoenix.model.NotificationData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.a.b.e;
import org.a.b.m;
import org.a.c.c;
import org.a.c_2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.h;

public class NotificationsService
        extends Service {
    static final String TAG = NotificationsService.class.getSimpleName();
    /**
     * Dedicated thread whose looper runs PollScheduler. It is started in the constructor and quit
     * in onDestroy.
     */
    private final HandlerThread handlerThread;
    /**
     * Posts work to handlerThread. It is also the monitor that PollScheduler waits on and
     * onDestroy notifies, so both sides must synchronize on this same object.
     */
    private final Handler workHandler;
    /**
     * Main-thread handler that every notification display is posted to. It is assigned in
     * onCreate, after the first poll is queued, which is fine only because that poll is delayed by
     * 3 seconds.
     */
    Handler mainHandler;
    SharedPreferences prefs;
    /**
     * Cached pool that runs each CheckNotificationsTask, so network work never blocks the handler
     * thread.
     */
    ExecutorService executor;
    /**
     * Created when messages are found, or lazily by the posted runnables if it is still null.
     */
    MessageNotifier messagePoster;
    /**
     * Written on the main thread in onDestroy and read on the handler thread; volatile makes the
     * cleared value visible to a poll that has just woken up.
     */
    private volatile boolean running;
    /**
     * Static so PollScheduler can repost the same instance after each run; each onCreate replaces
     * it.
     */
    private static Runnable pollTask;
    /**
     * Created when new notifications exist, or lazily inside the posted runnables.
     */
    NotificationPoster notificationPoster;

    /**
     * Starting the handler thread here, before onCreate, lets workHandler be final; the thread
     * keeps running until onDestroy quits it.
     */
    public NotificationsService() {
        executor = Executors.newCachedThreadPool();
        running = true;
        handlerThread = new HandlerThread("Handler Thread");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Draws an opaque circle centred in a transparent ARGB bitmap of the same size, then
     * composites the source over it with SRC_IN, so only the source pixels inside the circle
     * survive. The radius is half the width: a 100x100 input gives a full circle, while a 100x60
     * input gets a radius-50 circle at (50,30) that is clipped by the top and bottom edges.
     */
    public static Bitmap circleCrop(final Bitmap bitmap) {

        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // Starts from fully transparent pixels so everything outside the circle keeps alpha 0
        // after compositing.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the colour's full alpha matters; SRC_IN keeps the source colours wherever this
        // circle is opaque.
        paint.setColor(0xff424242);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Clears every notification this app has posted, including those posted under random ids.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        notificationManager.cancelAll();
    }

    /**
     * Extracts the HTML at payload.actions[0].html, parses it, and passes the first
     * "ol[data-sigil=contents]" element to MessageParser. On API 24 and above, each parsed message
     * is posted as its own notification. Below API 24, one combined notification is built on the
     * last iteration, and only if the newest message time beats the stored lastMsgsCheckedAt.
     * pingPage is the already fetched notifications page; its title text decides whether the
     * combined notification gets a summary. A null or failed parse sets msg_last_status to false,
     * so the next poll skips its wait.
     */
    private void processMessages(final h pingPage) {
        // fetchMessagesJson() returns null on any failure, which counts as a failed check.
        final JSONObject jsonObject = fetchMessagesJson();
        // A null result means the fetch or the JSON parse failed; a false status makes
        // PollScheduler check again without waiting.
        if (jsonObject == null) {
            prefs.edit().putBoolean("msg_last_status", false).apply();
            return;
        }
        try {
            // A missing key or an empty actions array throws JSONException, which is only logged
            // below; msg_last_status keeps the true value the caller set.
            JSONArray actionsArray = jsonObject.getJSONObject("payload").getJSONArray("actions");
            JSONObject actionsObj = actionsArray.getJSONObject(0);
            final String msgsPage = actionsObj.getString("html");
            m parser = new org.a.b.b();
            c elements = parser.a(msgsPage, "", e.b(), parser.a()).a("ol[data-sigil=contents]");
            try {
                // With no matching list, nothing is posted and the status is left as the caller
                // set it.
                if (!elements.isEmpty()) {
                    final h ohNoIFoundIt = elements.d();
                    // Joins the text of every title element with newlines; for example, titles "A"
                    // and "B" give "A\nB".
                    c ping = pingPage.a("title");
                    StringBuilder pingTitleBuilder = new StringBuilder();
                    for (h pingTitle : ping) {
                        if (pingTitleBuilder.length() != 0) {
                            pingTitleBuilder.append("\n");
                        }
                        pingTitleBuilder.append(pingTitle.m());
                    }
                    String pingTitleText = pingTitleBuilder.toString();
                    // Now get lastest msgs
                    final List<Message> messages = MessageParser.parseMessages(ohNoIFoundIt, prefs);
                    // Created here only when there is something to show; the posted runnables
                    // cover the case where it is still null.
                    if (messages.size() > 0) {
                        messagePoster = new MessageNotifier(this, prefs);
                    }
                    final ArrayList<String> tittles = new ArrayList<>();
                    int currentMessage = 0;
                    // Newest message time seen in this pass. It starts at 0, so the first message
                    // with a positive time always sets it.
                    long latestMsgUnixTime = 0;
                    Spannable spannableSender;
                    Spannable spannableTitle;

                    for (final Message message : messages) {
                        // API 24 and above get one notification per message; older versions fold
                        // all messages into one notification.
                        if (Build.VERSION.SDK_INT >= 24) {
                            if (message.time > latestMsgUnixTime) {
                                latestMsgUnixTime = message.time;
                                // Stored as soon as a newer time appears in this pass; this branch
                                // does not compare against the previously stored value.
                                prefs.edit().putLong("lastMsgsCheckedAt", latestMsgUnixTime).apply();
                            }
                            // Copied into finals so each posted runnable captures the values of
                            // its own message.
                            final String sender = message.sender;
                            final String title = message.title;
                            final String body = message.body;
                            final String intentUrl = "https://m.facebook.com/messages/thread/" + message.threadId;
                            // Runs on the main thread; the null check covers a poster that has not
                            // yet been created.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (messagePoster == null) {
                                        messagePoster = new MessageNotifier(NotificationsService.this, prefs);
                                    }
                                    messagePoster.showNotification(sender, title, intentUrl, sender, body, null);
                                }
                            });
                        } else {
                            if (message.time > latestMsgUnixTime) {
                                latestMsgUnixTime = message.time;
                            }
                            // Builds "Sender: " and then "Sender:  Title". For sender "Ana" and an
                            // empty title this gives "Ana:  Message", with the first 5 characters,
                            // "Ana: ", in bold.
                            StringBuilder titleBuilder = new StringBuilder()
                                    .append(message.sender)
                                    .append(": ");
                            spannableSender = new SpannableString(titleBuilder.toString());
                            spannableTitle = new SpannableString(titleBuilder.append(" ")
                                    .append(message.title.isEmpty() ? "Message" : message.title)
                                    .toString());
                            // Only the sender prefix is bold
                            spannableTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableSender.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // toString drops the bold span, so tittles holds plain lines, one per
                            // message, for the combined notification.
                            tittles.add(spannableTitle.toString());
                            final String summary;
                            // The summary is dropped only when the notifications page title text
                            // equals the sender prefix exactly.
                            if (!pingTitleText.equals(spannableSender.toString())) {
                                summary = spannableTitle.toString();
                            } else {
                                summary = null;
                            }
                            // Counting iterations lets the combined notification be built once,
                            // when the last message is reached.
                            currentMessage++;
                            if (currentMessage == messages.size()) {
                                // A newest time equal to or older than the stored one counts as
                                // nothing new, and nothing is posted.
                                if (latestMsgUnixTime > prefs.getLong("lastMsgsCheckedAt", 0)) {
                                    // We have new messages
                                    prefs.edit().putLong("lastMsgsCheckedAt", latestMsgUnixTime).apply();
                                    if (tittles.size() > 0) {
                                        // Reset to false and set to true below when there are
                                        // several lines, so the flag always describes the latest
                                        // combined notification.
                                        prefs.edit().putBoolean("MoreThanOnceMessage", false).apply();
                                        // The first parsed message supplies the title and body
                                        // even when several messages are combined.
                                        final Message singleMessage = messages.get(0);
                                        String title = singleMessage.title.isEmpty() ? "Phoenix Message" : singleMessage.title;
                                        String intentUrl = "https://m.facebook.com/messages/thread/" + message.threadId;
                                        String sender = singleMessage.sender;
                                        final String body = singleMessage.body;

                                        spannableSender = new SpannableString(sender);
                                        spannableTitle = new SpannableString(title);
                                        // With several messages, the link becomes the inbox and
                                        // the sender line becomes a count; for example, 3 messages
                                        // give "You have 3 unread messages!".
                                        if (tittles.size() > 1) {
                                            prefs.edit().putBoolean("MoreThanOnceMessage", true).apply();
                                            intentUrl = "https://m.facebook.com/messages#";
                                            spannableSender = new SpannableString(String.format("You have " +
                                                    messages.size() +
                                                    " unread messages!", tittles.size()));
                                        }
                                        // Final copies are needed because the runnable below
                                        // captures them.
                                        final Spannable notifySender = spannableSender;
                                        final Spannable notifyTitle = spannableTitle;
                                        final String notifyUrl = intentUrl;
                                        try {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (messagePoster == null) {
                                                        messagePoster = new MessageNotifier(NotificationsService.this, prefs);
                                                    }
                                                    messagePoster.showNotification(notifySender.toString(), summary, notifyUrl, notifyTitle.toString(), body, tittles);
                                                }
                                            });
                                        } catch (Exception ex) {
                                            prefs.edit().putBoolean("msg_last_status", false).apply();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // On API 24 and above, with more than one message and chat_heads off, one more
                    // notification shows the count and opens MessagesActivity; for example, 4
                    // messages give "You have 4 new Message".
                    if (messages.size() > 1 &&
                            !prefs.getBoolean("chat_heads", false) &&
                            Build.VERSION.SDK_INT >= 24) {
                        aa.c cBuilder = new aa.c(this, "M1")
                                .a(R.drawable.ic_message_white_24dp)
                                .a("New Message")
                                .b("You have " + messages.size() + " new Message");
                        cBuilder.s = "FB Message";
                        aa.c mBuilder = cBuilder
                                .a();
                        mBuilder.t = true;
                        // A random id gives each count notification its own slot and PendingIntent
                        // request code, so earlier ones are not replaced unless two random values
                        // happen to be equal.
                        int notifyID = new Random().nextInt();
                        Intent intent = new Intent(this, MessagesActivity.class);
                        // FLAG_IMMUTABLE stops the intent from being filled in by whoever fires
                        // it; FLAG_UPDATE_CURRENT only matters if the request code repeats.
                        PendingIntent pIntent = PendingIntent.getActivity(this, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        mBuilder.d = pIntent;
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        mNotificationManager.notify(notifyID, mBuilder.b());
                    }
                }
            } catch (NullPointerException e) {
                prefs.edit().putBoolean("msg_last_status", false).apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels only the notification with id 1; notifications posted under random ids stay.
     */
    public static void cancelMessageNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        notificationManager.cancel(1);
    }

    //Get the messagers in a JSON format
    private static JSONObject fetchMessagesJson() {
        // Stays null if any step throws, and callers treat null as a failed check.
        JSONObject jsonObject = null;
        try {
            String msgresp;
            // Sends the cookies the app's WebView holds for the site, so the request runs under
            // the signed-in session. Every "for (;;);" is removed from the body before parsing,
            // leaving the JSON text.
            msgresp = c_2.a("https://m.facebook.com/mobile/messages/jewel/content/?spinner_id=u_0_8")
                    .a("Accept-Encoding", "gzip,deflate,sdch")
                    .c("https://m.facebook.com")
                    .b("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36")
                    .a()
                    .b("https://m.facebook.com", CookieManager.getInstance().getCookie("https://m.facebook.com"))
                    .c()
                    .e().f()
                    .replace("for (;;);", "");

            // A malformed body throws JSONException, which is swallowed below and leads to a null
            // return.
            jsonObject = new JSONObject(msgresp);
        } catch (Exception ex) {
        }
        return jsonObject;
    }

    //Get the notifications page
    private static h fetchNotificationsPage() {
        // Null is returned when the request throws; IllegalArgumentException is ignored silently
        // and IOException is logged.
        h ret = null;
        try {
            ret = c_2.a("https://m.facebook.com/notifications.php?more&refid=17&pos=4").b()
                    .b("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36")
                    .a()
                    .b("https://m.facebook.com", CookieManager.getInstance().getCookie("https://m.facebook.com"))
                    .d();
        } catch (IllegalArgumentException ex) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public IBinder onBind(Intent paramIntent) {
        // Binding is not supported; the service only runs as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // prefs must exist before the first poll runs, because PollScheduler and the task both
        // read it.
        prefs = getSharedPreferences("com.norrivio.phoenix", MODE_PRIVATE);
        // The first poll runs 3 seconds after creation, on the handler thread.
        pollTask = new PollScheduler();
        workHandler.postDelayed(pollTask, 3000L);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag under the monitor and calling notify wakes a PollScheduler blocked in
        // wait, so it sees running as false and returns without rescheduling.
        synchronized (workHandler) {
            running = false;
            workHandler.notify();
        }
        // Queued polls are dropped before the thread quits, so none run after destruction.
        workHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
        // shutdown lets a task that is already running finish but accepts no new submissions.
        executor.shutdown();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the intent itself
        // is not used.
        return START_STICKY;
    }


    /**
     * One check pass. It fetches the notifications page, posts new site notifications if both
     * notification switches are on, and then handles messages if both message switches are on.
     */
    private final class CheckNotificationsTask
            implements Runnable {
        private CheckNotificationsTask() {
        }

        @Override
        public final void run() {
            h pingPage = null;
            // Before Lollipop, cookies are synced through CookieSyncManager so CookieManager
            // returns current values for the fetches.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(NotificationsService.this);
                CookieSyncManager.getInstance().sync();
            }
            int nRetries = 0;
            // Give it 3 retries before quitting
            while (nRetries++ < 3 && pingPage == null) {
                try {
                    pingPage = fetchNotificationsPage();
                    if (pingPage != null) {
                        // Each kind of alert needs both its own switch and its main switch to be
                        // on; every switch defaults to on.
                        boolean ntfsEnabled = prefs.getBoolean("notifications_activated", true);
                        boolean msgsEnabled = prefs.getBoolean("message_notifications", true);
                        boolean ntfsMainEnabled = prefs.getBoolean("newFacebookNotisEnabled", true);
                        boolean msgsMainEnabled = prefs.getBoolean("newMessagesNotisEnabled", true);
                        if (pingPage != null) {
                            // Deal with notifications
                            if (ntfsEnabled && ntfsMainEnabled) {
                                // Set to true before processing; the failures below set it back to
                                // false.
                                prefs.edit().putBoolean("ntf_last_status", true).apply();
                                if (pingPage != null) {
                                    try {
                                        final NotificationManager notificationManager
                                                = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                        final SharedPreferences prefs = NotificationsService.this.prefs;
                                        final ArrayList<NotificationData> notifData = new ArrayList<>();
                                        // Only the first element matching the list selector is
                                        // used; if there is none, no site notifications are
                                        // posted.
                                        final h notifList = pingPage.a("[id^=list_notif_][class=acw]").d();
                                        if (notifList != null) {
                                            final c notifications = notifList
                                                    .g()
                                                    .b("aclb")
                                                    .b()
                                                    .c();
                                            for (h notification : notifications) {
                                                NotificationItem notifItem = new NotificationItem(notification);
                                                // Items whose l() value is exactly "_vqv" are
                                                // skipped and never reach notifData.
                                                Boolean fromAd = Boolean.valueOf(notifItem.element.l().equals("_vqv"));
                                                if (fromAd) {
                                                    continue;
                                                }
                                                // Keeps only items newer than lastNtfsCheckedAt.
                                                // add(0) reverses page order: page items A, B, C
                                                // give the list C, B, A.
                                                if (notifItem.getTime() > prefs.getLong("lastNtfsCheckedAt", 0)) {
                                                    NotificationData data = new NotificationData();
                                                    // The text has the content of span.mfss.fcg removed
                                                    // from it.
                                                    data.text = notifItem.element.i()
                                                            .replace(notifItem.element.a("span.mfss.fcg").a(), "");
                                                    data.body = notifItem.getBody();
                                                    // Marked unread when the l() value contains "aclb".
                                                    data.unread = notifItem.element.l().contains("aclb");
                                                    data.href = notifItem.element.a("a.touchable").a("href");
                                                    data.time = notifItem.getTime();
                                                    notifData.add(0, data);
                                                }
                                            }
                                        }
                                        // Counts iterations so the combined notification below is
                                        // built only on the last item.
                                        int newContent = 0;
                                        final ArrayList<String> tittles = new ArrayList<>();
                                        if (notifData.size() > 0) {
                                            notificationPoster = new NotificationPoster(notificationManager, NotificationsService.this, NotificationsService.this.prefs);
                                        }
                                        long latestNtfUnixTime = 0;
                                        for (NotificationData notification : notifData) {
                                            newContent++;
                                            if (notification.time > latestNtfUnixTime) {
                                                latestNtfUnixTime = notification.time;
                                                // As with messages, the newest time is stored as
                                                // soon as it appears in the loop.
                                                NotificationsService.this.prefs.edit().putLong("lastNtfsCheckedAt", latestNtfUnixTime).apply();
                                            }
                                            // API 24 and above post one notification per item,
                                            // with the item text reused as tag and title.
                                            if (Build.VERSION.SDK_INT >= 24) {
                                                final String intentUrl = notification.getUrl();
                                                final String body = notification.body;
                                                final String tag = notification.text;
                                                mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (notificationPoster == null) {
                                                            notificationPoster = new NotificationPoster(notificationManager, NotificationsService.this, NotificationsService.this.prefs);
                                                        }
                                                        notificationPoster.showNotification(tag, tag, intentUrl, tag, body, null);
                                                    }
                                                });
                                            } else {
                                                tittles.add(notification.text);
                                                if (newContent == notifData.size()) {
                                                    if (notifData.size() > 0) {
                                                        // Because of add(0), index 0 holds the last kept
                                                        // item in page order: C in the A, B, C example.
                                                        NotificationData notificationData = notifData.get(0);
                                                        String title = notificationData.text;
                                                        String intentUrl = notificationData.getUrl();
                                                        final String body = notificationData.body;
                                                        String ticker = "Phoenix notification";
                                                        // With several items, the link becomes the
                                                        // notifications page and the ticker becomes a count;
                                                        // for example, 2 items give "You have 2 unread
                                                        // notifications!".
                                                        if (notifData.size() > 1) {
                                                            intentUrl = "https://m.facebook.com/notifications.php";
                                                            ticker = "You have " + notifData.size() + " unread notifications!";
                                                        }
                                                        final String notifyTitle = title;
                                                        final String notifyUrl = intentUrl;
                                                        final String notifyTicker = ticker;
                                                        try {
                                                            mainHandler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (notificationPoster == null) {
                                                                        notificationPoster = new NotificationPoster(notificationManager, NotificationsService.this, NotificationsService.this.prefs);
                                                                    }
                                                                    notificationPoster.showNotification(notifyTicker, notifyTitle, notifyUrl, notifyTitle, body, tittles);
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            NotificationsService.this.prefs.edit().putBoolean("ntf_last_status", false).apply();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // On API 24 and above, with several items, one more count
                                        // notification opens MiscDisplay at the notifications URL.
                                        if ((notifData.size() > 1) && (Build.VERSION.SDK_INT >= 24)) {
                                            aa.c cBuilder = new aa.c(NotificationsService.this, "N1")
                                                    .a(R.drawable.ic_public_white_24dp)
                                                    .a("Phoenix")
                                                    .b("You have " + notifData.size() + " unread notifications");
                                            cBuilder.s = "FB Notification";
                                            aa.c mBuilder = cBuilder
                                                    .a();
                                            mBuilder.t = true;
                                            Intent launcherIntent = new Intent(NotificationsService.this, MiscDisplay.class);
                                            launcherIntent.putExtra("start_url", "https://m.facebook.com/notifications");

                                            ar stackBuilder = ar.a(NotificationsService.this);
                                            stackBuilder.a(MiscDisplay.class);
                                            stackBuilder.a(launcherIntent);
                                            // A random id keeps each count notification and its
                                            // PendingIntent request code separate.
                                            int notifyID = new Random().nextInt();
                                            PendingIntent pIntent = PendingIntent.getActivity(NotificationsService.this, notifyID, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                            mBuilder.d = pIntent;

                                            notificationManager.notify(notifyID, mBuilder.b());
                                        }
                                    } catch (NullPointerException e) {
                                        NotificationsService.this.prefs.edit().putBoolean("ntf_last_status", false).apply();
                                    }
                                }
                            }

                            /* Fetch Message Data. */
                            if (msgsEnabled && msgsMainEnabled) {
                                prefs.edit().putBoolean("msg_last_status", true).apply();
                                processMessages(pingPage);
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any other exception is logged and ends the retries at once.
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * Runs on the handler thread. It waits out the rest of the interval when the previous check
     * fully succeeded, starts a check when a connection exists, and reposts itself.
     */
    private final class PollScheduler
            implements Runnable {
        private PollScheduler() {
        }

        @Override
        public final void run() {
            try {
                // The interval is in milliseconds and stored as a string, with a default of
                // 1800000 (30 minutes). A non-numeric value throws NumberFormatException, which
                // the catch below handles by restarting the service.
                int interval = Integer.parseInt(prefs.
                        getString("interval_pref", "1800000"));
                long currentTime = System.currentTimeMillis();
                // With no last_check stored, the difference is 0; the status flags default to
                // false, so a fresh install still checks without waiting.
                long timeDiff = currentTime - NotificationsService.this.prefs.getLong("last_check", currentTime);
                boolean ntfLastStatus = prefs.getBoolean("ntf_last_status", false);
                boolean msgLastStatus = prefs.getBoolean("msg_last_status", false);
                // It waits only if the last check was recent and both checks succeeded. For
                // example, with an interval of 1800000 and a check 600000 ms ago, it waits 1200000
                // ms.
                if (timeDiff < interval) {
                    if (ntfLastStatus && msgLastStatus) {
                        long timeRemaining = interval - timeDiff;
                        // Remainders under one second skip the wait.
                        if (timeRemaining >= 1000) {
                            // Wait for the rest of the interval; onDestroy() wakes this up early
                            synchronized (workHandler) {
                                try {
                                    // Blocks the handler thread until the timeout or until
                                    // onDestroy calls notify; an interrupt or spurious wake-up
                                    // just continues early.
                                    workHandler.wait(timeRemaining);
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                    }
                }
                // After a wait, a destroyed service must not submit work or reschedule.
                if (!running) {
                    return;
                }
                // Without a connection, no check is made and last_check is not updated, but the
                // poll is still rescheduled.
                if (NetworkUtils.hasConnection(getApplicationContext())) {
                    NetworkInfo info = NetworkUtils.getNetworkInfo(getApplicationContext());
                    if ((info != null) && (info.isConnected())) {
                        info.getType();
                    }
                    executor.submit(new CheckNotificationsTask());
                    // Recorded when the task is submitted, not when it finishes, so the next poll
                    // measures from here.
                    NotificationsService.this.prefs.edit().putLong("last_check", System.currentTimeMillis()).apply();
                }
                // Reposts after a full interval, so the next run usually finds timeDiff at about
                // the interval and skips its wait.
                workHandler.postDelayed(pollTask, interval);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
                // Restart the service
                Intent restartIntent = new Intent(NotificationsService.this, NotificationsService.class);
                stopService(restartIntent);
                startService(restartIntent);
            }
        }
    }

}
