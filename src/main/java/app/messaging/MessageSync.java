package app.messaging;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.webkit.CookieManager;

import utils.WebCookies;
import tasks.PostedStep;

import com.norrivio.phoenix.Phoenix;

import app.dialog.NotificationParser;

import okhttp3.FormBody;
import okhttp3.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model.MessageItem;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import app.gallery.ChatUiTask;
import app.gallery.MessengerFragment;
import app.gallery.ThreadItem;

/**
 * Pulls message notifications from the mobile site using the WebView's cookies and, in background
 * mode, the thread list too. In background mode, knownThreadIds collects ids from the notification
 * pass so the thread list can flag those threads.
 */
public class MessageSync {

    public final List<ThreadItem> threadItems = new ArrayList<ThreadItem>();
    public final Context context;
    public final boolean background;
    public final SharedPreferences preferences;
    public final MessengerFragment activityHost;
    public ArrayList<String> knownThreadIds;
    /**
     * Bound to the main looper, so posted work runs on the UI thread even when a sync runs on a
     * worker thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public NotificationHelper notifier;

    /**
     * Only background mode creates knownThreadIds. messengerFragment may be null;
     * fetchMessageThreads checks it before use.
     */
    public MessageSync(Context context, boolean isBackground, MessengerFragment messengerFragment) {
        this.context = context;
        background = isBackground;
        preferences = context.getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
        if (isBackground) {
            knownThreadIds = new ArrayList<>();
        }
        activityHost = messengerFragment;
    }

    /**
     * Fetches the jewel content, parses its HTML and reads the message list. The element argument
     * only supplies the title. In background mode every path ends in fetchMessageThreads,
     * including an empty list and a NullPointerException.
     */
    public final void processNotificationPage(Element element) throws IOException, JSONException {
        // Newest timestamp seen in this pass. It starts at 0, so any positive timestamp counts as
        // newer.
        long lastMessageTimestamp = 0;
        HttpConnection connection = (HttpConnection) HttpConnection.connect("https://m.facebook.com/mobile/messages/jewel/content/?spinner_id=u_0_8");
        connection.header("Accept-Encoding", "gzip,deflate,sdch");
        connection.header("Referer", "https://m.facebook.com");
        connection.userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
        connection.timeout(10000);
        connection.cookie("https://m.facebook.com", CookieManager.getInstance().getCookie("https://m.facebook.com"));
        connection.ignoreContentType(true);
        // The response body starts with a "for (;;);" guard before the JSON
        JSONObject payload = new JSONObject(connection.execute().body().replace("for (;;);", ""))
                .getJSONObject("payload").getJSONArray("actions")
                .getJSONObject(0);
        // Only the first action's html is parsed; any further actions are ignored.
        String htmData = payload.getString("html");

        Document notificationDocument = Parser
                .parse(htmData, "");
        Elements selectedElements = notificationDocument.select("ol[data-sigil=contents]");

        try {
            // With no list there is nothing to show, but background mode still refreshes the
            // threads.
            if (selectedElements.isEmpty()) {
                if (background) {
                    fetchMessageThreads();
                }
                return;
            }

            Element contentElement = selectedElements.first();
            String title = null;

            if (element != null) {
                title = element.select("title").text();
            }

            // Set to true before parsing. The NullPointerException handler and a failed post reset
            // it to false, so it reflects the outcome of the latest pass.
            preferences.edit().putBoolean("msg_last_status", true).apply();
            List<MessageItem> messages = NotificationParser.parseMessages(contentElement, this.preferences);

            // Background mode only records thread ids and posts no notifications here.
            if (messages.size() > 0) {
                if (background) {
                    for (MessageItem message : messages) {
                        knownThreadIds.add(message.threadId);
                    }
                    fetchMessageThreads();
                    return;
                }
                // The notifier is created only when there is at least one message. A foreground
                // pass with an empty list reaches the loop with zero iterations, so the notifier
                // is never used.
                notifier = new NotificationHelper(context, preferences, (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE));
            } else if (background) {
                fetchMessageThreads();
                return;
            }

            ArrayList<String> messageTexts = new ArrayList<>();
            int index = 0;

            for (MessageItem messageItem : messages) {
                // From Android N on, each message gets its own notification. Below N, lines are
                // collected and one combined notification is posted after the last item.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (messageItem.timestamp > lastMessageTimestamp) {
                        lastMessageTimestamp = messageItem.timestamp;
                        // Saved on every newer item, so the stored value ends as the newest
                        // timestamp seen.
                        preferences.edit().putLong("lastMsgsCheckedAt", lastMessageTimestamp).apply();
                    }

                    String senderName = messageItem.sender;
                    String messageText = messageItem.message;
                    String avatarUrl = messageItem.avatar;
                    String threadUrl = preferences.getBoolean("isMobileDown", false)
                            ? "https://www.facebook.com/messages/t/" + messageItem.threadId + "/"
                            : "https://m.facebook.com/messages/thread/" + messageItem.threadId;

                    notifier.showMessageNotification(senderName, messageText, threadUrl, senderName, avatarUrl, null, messageItem.threadId, messageItem.isGroup);

                } else {
                    if (messageItem.timestamp > lastMessageTimestamp) {
                        lastMessageTimestamp = messageItem.timestamp;
                    }

                    String senderPrefix = messageItem.sender + ": ";
                    // Empty text is shown as "Message". For example, sender "A" with text "hi"
                    // gives "A:  hi" with two spaces, because the prefix already ends in a space.
                    String messageText = messageItem.message.isEmpty() ? "Message" : messageItem.message;
                    String rawMessage = senderPrefix + " " + messageText;
                    SpannableString spannableMessage = new SpannableString(rawMessage);
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    spannableMessage.setSpan(boldSpan, 0, senderPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    messageTexts.add(spannableMessage.toString());
                    // Filled only when an element was passed and its title differs from the
                    // prefix.
                    String titleMessage = (title != null && !title.equals(senderPrefix)) ? spannableMessage.toString() : null;

                    index++;

                    // The combined notification is posted once, after the last item. It is posted
                    // only if the newest timestamp is later than the stored one, so the same batch
                    // is not shown twice.
                    if (index == messages.size()) {
                        preferences.getLong("lastMsgsCheckedAt", 0);
                        if (lastMessageTimestamp > preferences.getLong("lastMsgsCheckedAt", 0)) {
                            preferences.edit().putLong("lastMsgsCheckedAt", lastMessageTimestamp).apply();

                            if (messageTexts.size() > 0) {
                                preferences.edit().putBoolean("MoreThanOnceMessage", false).apply();
                                // The title and icon come from the first item in the list.
                                MessageItem latestMessage = messages.get(0);

                                String contentTitle = "Phoenix Message";
                                if (!latestMessage.message.isEmpty()) {
                                    contentTitle = latestMessage.message;
                                }

                                String actionUrl = "https://m.facebook.com/messages/thread/" + messageItem.threadId;
                                String subText = latestMessage.sender;
                                String imageUrl = latestMessage.avatar;

                                SpannableString contentText = new SpannableString(subText);
                                SpannableString summaryText = new SpannableString(contentTitle);

                                // With more than one line, tapping opens the inbox and the text
                                // counts the messages: 3 items give "You have 3 unread messages!".
                                if (messageTexts.size() > 1) {
                                    preferences.edit().putBoolean("MoreThanOnceMessage", true).apply();
                                    actionUrl = "https://m.facebook.com/messages#";
                                    String summaryTextFormatted = String.format("You have " + messages.size() + " unread messages!", messageTexts.size());
                                    contentText = new SpannableString(summaryTextFormatted);
                                }

                                // A failed post does not abort the pass; it only marks the status
                                // as false.
                                try {
                                    notifier.showMessageNotification(contentText.toString(), titleMessage, actionUrl, summaryText.toString(), imageUrl, messageTexts, messageItem.threadId, messageItem.isGroup);
                                } catch (Exception e) {
                                    e.toString();
                                    preferences.edit().putBoolean("msg_last_status", false).apply();
                                }
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            utils.PrefWriter.putBoolean(this.preferences, "msg_last_status", false);
            if (background) {
                fetchMessageThreads();
            }
        }
    }

    /**
     * Makes up to 3 attempts and stops early once a page loads. In background mode no page is
     * loaded here; the jewel request runs directly and returns after the first call that does not
     * throw.
     */
    public void fetchNotifications() {
        Document loadedDocument = null;
        int retries = 0;

        while (retries < 3 && loadedDocument == null) {
            try {
                if (background) {
                    processNotificationPage((Element) null);
                    return;
                }

                HttpConnection connection = (HttpConnection) HttpConnection.connect("https://m.facebook.com/notifications.php?more&refid=17&pos=4");
                connection.maxBodySize(0);
                connection.userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
                connection.timeout(10000);
                connection.cookie("https://m.facebook.com", CookieManager.getInstance().getCookie("https://m.facebook.com"));

                // Once a document is loaded the loop ends, even if processing it throws, so a
                // processing failure is not retried.
                loadedDocument = connection.get();
                if (loadedDocument != null) {
                    processNotificationPage(loadedDocument);
                }
            } catch (Exception e) {
                e.printStackTrace();
                utils.PrefWriter.putBoolean(this.preferences, "msg_last_status", false);
            }

            retries++;
        }
    }


    /**
     * Four lists are matched by index. Contact rows fill id, picture and title. Thread rows
     * overwrite id and title at the same index and append a snippet. Rows for the user's own id
     * are left out.
     */
    public final void parseThreadList(String json, String userId) {
        int i;
        try {

            String payload = new JSONObject(json)
                    .getJSONObject("data").getJSONObject("viewer")
                    .getJSONObject("lightspeed_web_request").getString("payload");
            ArrayList snippets = new ArrayList();
            ArrayList titles = new ArrayList();
            ArrayList threadIds = new ArrayList();
            ArrayList pictureUrls = new ArrayList();
            for (String row : StringUtils.substringsBetween(payload, "\"verifyContactRowExists\",", "entity_type")) {
                String[] split = row.split(",");
                // Comma-split fields 4 and 5 are read as picture URL and title, with backslashes
                // and quotes stripped.
                String pictureUrl = split[4].replace("\\", "").replace("\"", "");
                String title = split[5].replace("\"", "");
                String contactId = StringUtils.substringBetween(row, "?entity_id=", "&");
                if (!contactId.equals(userId)) {
                    threadIds.add(contactId);
                    pictureUrls.add(pictureUrl);
                    titles.add(title);
                }
            }
            String[] threadRows = StringUtils
                    .substringsBetween(payload, "\"deleteThenInsertThread\",", "entity_type");
            for (int j = 0; j < threadRows.length; j++) {
                String threadRow = threadRows[j];
                String threadFields = StringUtils.substringBetween(StringUtils
                        .substringBetween(threadRow, "],", ",U") + "[,", "],", "[,");
                // Rows whose fields contain a quoted pair take their id and title from the thread
                // row itself, replacing the contact values at index j.
                if (threadFields.contains("\",\"")) {
                    String threadTitle = StringUtils.substringBetween(threadFields, "\",\"", "\"");
                    threadIds.set(j, StringUtils.substringBetween(threadRow, "?entity_id=", "&"));
                    titles.set(j, threadTitle);
                }
                snippets.add(StringUtils.substringBetween(threadFields, "\"", "\""));
            }
            for (i = 0; i < threadIds.size(); i++) {
                String title = (String) titles.get(i);
                String decode = StringEscapeUtils.unescapeJava((String) snippets.get(i));
                String pictureUrl = (String) pictureUrls.get(i);
                String threadId = (String) threadIds.get(i);
                // Flags only threads whose id was recorded by the background notification pass.
                boolean known = knownThreadIds != null && knownThreadIds.size() > 0 && knownThreadIds.contains(threadId);
                ThreadItem threadItem = new ThreadItem(threadId, pictureUrl, title, decode, "/messages/t/" + threadId, "", 0, "true", false, false, false, false);
                threadItem.showIcon = known;
                threadItems.add(threadItem);
            }
            threadItems.size();
        } catch (Throwable th) {
            // Rethrown unchecked so that JSON errors reach the caller's catch without a throws
            // clause.
            throw sneakyThrow(th);
        }
    }

    /**
     * Builds a form POST to the GraphQL endpoint from stored tokens rekey1 to rekey3, each empty
     * if unset, and parses the reply into threadItems. On any exception it logs, posts to the main
     * handler and runs a UI task on the host if one is attached.
     */
    public void fetchMessageThreads() {
        try {
            String dtsgToken = preferences.getString("rekey1", "");
            String revision = preferences.getString("rekey2", "");
            String ajaxToken = preferences.getString("rekey3", "");
            StringBuilder sb = new StringBuilder();
            // Segments of lengths 8, 4, 4, 4 and 12 joined by hyphens.
            sb.append(RandomStringUtils.randomNumeric(8));
            String separator = "-";
            sb.append(separator);
            sb.append(RandomStringUtils.randomNumeric(4));
            sb.append(separator);
            sb.append(RandomStringUtils.randomNumeric(4));
            sb.append(separator);
            sb.append(RandomStringUtils.randomNumeric(4));
            sb.append(separator);
            sb.append(RandomStringUtils.random(12, true, true));
            String deviceId = sb.toString();
            // The user id is the cookie text between "c_user=" and the next ";".
            String userId = StringUtils.substringBetween(WebCookies.get(), "c_user=", ";");
            HashMap baseParams = new HashMap();
            HashMap queryParams = new HashMap();
            CookieManager.getInstance().setAcceptCookie(true);
            baseParams.put("fb_dtsg", dtsgToken);
            baseParams.put("__rev", revision);
            baseParams.put("__req", "4");
            baseParams.put("req_counter", 1);
            baseParams.put("__a", 1);
            baseParams.put("__user", userId);
            baseParams.put("av", userId);
            baseParams.put("__ajax__", ajaxToken);
            JSONObject variables = new JSONObject();
            variables.put("deviceId", deviceId);
            variables.put("requestId", "0");
            variables
                    .put("requestPayload",
                            "{\"database\":1,\"version\":4100372690063271,\"sync_params\":\"{\\\"scale\\\":1,\\\"preview_height\\\":200,\\\"preview_width\\\":150,\\\"preview_height_large\\\":400,\\\"preview_width_large\\\":300,\\\"full_height\\\":200,\\\"snapshot_num_threads_per_page\\\":55,\\\"locale\\\":\\\"en_GB\\\"}\",\"epoch_id\":0,\"last_applied_cursor\":null}");
            variables.put("requestType", "1");
            queryParams.put("fb_api_caller_class", "RelayModern");
            queryParams.put("fb_api_req_friendly_name", "LSPlatformGraphQLLightspeedRequestQuery");
            queryParams.put("__hs", "18981.HYP:comet_pkg.2.1.0.2.");
            queryParams.put("dpr", "1.5");
            queryParams.put("__ccg", "GOOD");
            queryParams.put("__s", "r2kzt2:pphcc4:0j7p7h");
            queryParams.put("__hsi", "7043645362838362538-0");
            queryParams.put("__comet_req", "1");
            queryParams.put("__spin_r", "1004890060");
            queryParams.put("__spin_b", "trunk");
            queryParams.put("__spin_t", "1639976483");
            queryParams.put("server_timestamp", "true");
            queryParams.put("doc_id", "4476599072415612");
            queryParams.put("variables", variables);
            // Query parameters are added after the base ones, so on a shared key the query value
            // wins.
            HashMap allParams = new HashMap(baseParams);
            allParams.putAll(queryParams);
            FormBody.Builder form = new FormBody.Builder();
            for (Object key : allParams.keySet()) {
                // Null values are skipped. Names and values are added in pairs, which keeps the
                // form body's names and values aligned.
                if (allParams.get(key) != null) {
                    String name = (String) key;
                    String value = allParams.get(key).toString();
                    // Names and values are encoded with the same character set.
                    form.add(name, value);
                }
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.header("User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:91.0) Gecko/20100101 Firefox/91.0");
            requestBuilder.addHeader("cookie",
                    CookieManager.getInstance().getCookie("https://m.facebook.com"));
            requestBuilder.addHeader("Referer", "https://www.facebook.com/messages/t/new");
            requestBuilder.addHeader("Origin", "https://www.facebook.com");
            requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
            requestBuilder.addHeader("Connection", "keep-alive");
            requestBuilder.addHeader("X-FB-Friendly-Name", "LSGraphqlInitialSyncQuery");
            requestBuilder.addHeader("X-FB-LSD", "5mM5j1S2nKclJhxbwNM3_A");
            requestBuilder.url("https://www.facebook.com/api/graphql/");
            requestBuilder.method("POST", form.build());
            Request request = requestBuilder.build();
            parseThreadList(Phoenix
                    .getHttpClient().newCall(request)
                    .execute().body().string(), userId);
        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(new StringBuilder("MESSAGES ISSUE").append(e.getMessage()).toString());
            handler.post(new PostedStep(this));
            // There is no host when syncing in the background, so the UI task is skipped.
            MessengerFragment messengerFragment = activityHost;
            if (messengerFragment != null) {
                messengerFragment
                        .requireActivity().runOnUiThread(new ChatUiTask(messengerFragment, 6));
            }
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
