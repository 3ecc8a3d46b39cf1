/*
 * Runs a foreground service that shows floating chat bubbles through a DefaultChatHeadManager
 * drawn in a WindowManagerContainer overlay, and posts a message notification beside them.
 * onStartCommand reads a conversation URL, a message URL, notification texts and an optional
 * avatar from the start intent and passes them to openChatBubble. openChatBubble derives a thread
 * id, records it in the urlByThread/threadByUrl maps, then either builds the manager with a first
 * inbox head or adds or reselects a head, and finally calls showNotification. Page JavaScript
 * calls the @JavascriptInterface methods, which post their work to the main thread;
 * openChatFromUrl loads an avatar with Glide before opening a bubble. Static fields
 * (bubbleManager, prefs, currentKey, currentThreadId, jsResult, fileChooserCallback) are shared
 * with the static handleActivityResult, which restores the maximized bubble after a dialog or file
 * picker returns.
 */
package com.norrivio.phoenix.Service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import tasks.PostedStep;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.Activities.DummyActivity;
import com.norrivio.phoenix.Phoenix;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Settings.BaseActivity;

import app.webclient.DispatchTask;
import tasks.DispatchRunnable;
import strings.StringConcat;
import urls.UrlUtils;
import tasks.DeferredTask;
import prefs.PrefUtil;
import parsing.CookieParser;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.flipkart.chatheads.ui.MaximizedArrangement;
import com.flipkart.chatheads.ui.MinimizedArrangement;

import com.flipkart.chatheads.ui.container.DefaultChatHeadManager;
import com.flipkart.chatheads.ui.container.WindowManagerContainer;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

public class ChatHeadService extends Service {

    /**
     * Static so the static handleActivityResult can reach it. It stays null until the first
     * openChatBubble builds it, and onDestroy sets it back to null, so static callers need a live
     * service.
     */
    @SuppressLint("StaticFieldLeak")
    public static DefaultChatHeadManager<String> bubbleManager;

    public String TAG = "ChatHeadService";

    /**
     * Key of the chat head that handleActivityResult reselects. When it is null, the generic
     * result branch skips the selection but still maximizes.
     */
    public static String currentKey;
    /**
     * notifyEnabled and notificationsEnabled are always set together by openChatBubble from the
     * one-shot arti_chat preference. Only notificationsEnabled is read here: showNotification
     * posts nothing while it is false.
     */
    public boolean notifyEnabled = true;
    public boolean notificationsEnabled = true;
    public NotificationManager notificationManager;

    /**
     * Pending web callbacks that handleActivityResult completes and then sets to null, so each one
     * is answered once.
     */
    public static ValueCallback<Uri[]> fileChooserCallback;
    public static JsResult jsResult;
    /**
     * Thread id from the last openChatBubble call. handleActivityResult saves it as the
     * chatHeadWith preference.
     */
    public static String currentThreadId = "";

    public WebView webView;
    public WebChromeClient webChromeClient;

    /**
     * Assigned in onCreate. Static methods read it, so they only work after the service has been
     * created.
     */
    public static SharedPreferences prefs;

    public WindowManagerContainer overlayManager;

    public int counter = 0;
    /**
     * title, notificationText, miniContent, messageBody and notificationTexts hold the values of
     * the latest start intent. Every showNotification call reuses them, even for bubbles opened
     * from page JavaScript. messageBody serves as the baseUrl for the thread-id fallback and also
     * as the avatar URL for the notification.
     */
    public String title;
    public String notificationText;
    public String messageBody;
    public String miniContent;
    public List notificationTexts;
    /**
     * Makes sure the initial inbox head and the delayed dispatch of the first URL happen once per
     * service lifetime. onDestroy resets it.
     */
    public boolean serviceStarted = false;
    /**
     * Both maps are keyed by conversation URL. A new head stores a null view placeholder and the
     * avatar bitmap, which may be null.
     */
    public Map<String, View> chatHeadViews = new HashMap<>();
    public Map<String, Bitmap> avatarBitmaps = new HashMap<>();

    /**
     * Two-way index between thread id and conversation URL. openChatBubble checks urlByThread to
     * choose between creating a new head and reselecting an existing one.
     */
    public Map<String, String> urlByThread = new HashMap<>();
    public final Map<String, String> threadByUrl = new HashMap<>();

    public boolean syncEnabled;
    /**
     * Read from the copyText preference in onCreate.
     */
    public boolean copyTextEnabled;

    @JavascriptInterface
    public void getUserID(final String content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Uses the text between ':' and '}' in the page payload as the user id.
                String userId = CookieParser.substringBetween(content, ":", "}");
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
                // context rather than from an activity. chooseFile=true is sent along with the id.
                startActivity(new Intent(ChatHeadService.this, DummyActivity.class).putExtra("chooseFile", true).putExtra("UserID", userId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                clearChatHeadState();
            }
        });

    }

    /**
     * Pairs a URL with its WebView and a main-looper Handler, so that loadError, which JavaScript
     * calls off the main thread, can post follow-up tasks. outer exposes the service to those
     * tasks.
     */
    public class PageLoader {
        public Handler mHandler;
        public String mUrl;
        public WebView webView;
        public final ChatHeadService outer = ChatHeadService.this;

        public PageLoader(String url, WebView webView) {
            mHandler = new Handler(ChatHeadService.this.getMainLooper());
            mUrl = url;
            this.webView = webView;
        }

        @JavascriptInterface
        public void loadError() {
            utils.PrefWriter.putBoolean(prefs, "isMobileDown", true);
            // An exact match on the mobile inbox URL posts a DeferredTask built with this loader.
            // No thread id is extracted in that case.
            if (mUrl.equals("https://m.facebook.com/messages")) {
                mHandler.post(new DeferredTask(this));
            } else {
                String toLoad = null;
                // The cid.c. read prefix must be tested before the plain read prefix, because the
                // plain prefix also matches it and would try the fbid= rule on it. For example, a
                // tid ending in "%3A123&..." yields "123".
                if (mUrl.startsWith("https://m.facebook.com/messages/read/?tid=cid.c.")) {
                    toLoad = CookieParser.substringBetween(mUrl, "%3A", "&");
                } else if (mUrl.startsWith("https://m.facebook.com/messages/thread/")) {
                    toLoad = CookieParser.substringAfter(mUrl, "thread/");
                } else if (mUrl.startsWith("https://m.facebook.com/messages/read")) {
                    toLoad = CookieParser.substringBetween(mUrl, "fbid=", "&");
                }
                // A missing id and the literal text "null" are treated alike: a PostedStep is
                // posted instead of a rewritten URL.
                if ((toLoad == null) || toLoad.equals("null")) {
                    mHandler.post(new PostedStep(this));
                } else {
                    // Rebuilds the conversation as a www messages/t/<id> URL. DispatchRunnable
                    // then receives that URL with this loader.
                    String newUrl = StringConcat.concat("https://www.facebook.com/messages/t/", toLoad);
                    mHandler.post(new DispatchRunnable(this, newUrl));
                }

            }
        }
    }


    /**
     * Reads a whole asset, base64-encodes it, and makes the page decode it with atob and append it
     * as a style element in the head. Any exception is printed and swallowed. A null webView means
     * the asset is read but nothing is injected.
     */
    public static void injectCssAsset(ChatHeadService s, WebView webView, String fileName) {
        try {
            InputStream is = s.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // NO_WRAP keeps the encoded CSS on one line, since a line break would end the
            // JavaScript string literal. Base64 also avoids having to escape quotes in the CSS.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            if (webView != null) {
                webView.loadUrl("javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('" + encoded + "');parent.appendChild(style)})()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result codes 1 and 2 confirm or cancel the pending jsResult, maximize the currentKey head,
     * save currentThreadId and return, which skips the file-chooser handling below. Both need
     * jsResult, bubbleManager and prefs to be non-null.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            jsResult.confirm();
            bubbleManager.selectChatHead(bubbleManager.findChatHeadByKey(currentKey));
            bubbleManager.setArrangement(MaximizedArrangement.class, null);
            if (currentThreadId != null)
                prefs.edit().putString("chatHeadWith", currentThreadId).apply();
            jsResult = null;
            return;
        } else {
            if (resultCode == 2) {
                jsResult.cancel();
                bubbleManager.selectChatHead(bubbleManager.findChatHeadByKey(currentKey));
                bubbleManager.setArrangement(MaximizedArrangement.class, null);
                if (currentThreadId != null)
                    prefs.edit().putString("chatHeadWith", currentThreadId).apply();

                jsResult = null;
                return;
            }
            // For 1122 or 12, the head is reselected only when the manager and key exist. A
            // NullPointerException is caught, and the code falls through to the generic reselect.
            if (resultCode == 1122 || resultCode == 12) {
                try {
                    if (bubbleManager != null && currentKey != null) {
                        bubbleManager.selectChatHead(bubbleManager.findChatHeadByKey(currentKey));
                        bubbleManager.setArrangement(MaximizedArrangement.class, null);
                        if (currentThreadId != null)
                            prefs.edit().putString("chatHeadWith", currentThreadId).apply();
                        return;
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Every other result code, RESULT_CANCELED included, maximizes the bubbles and then
            // goes on to the file-chooser handling below.
            if (currentKey != null) bubbleManager.selectChatHead(bubbleManager.findChatHeadByKey(currentKey));
            bubbleManager.setArrangement(MaximizedArrangement.class, null);

            if (currentThreadId != null)
                prefs.edit().putString("chatHeadWith", currentThreadId).apply();
        }
        // Request 1 answers the WebView file chooser. RESULT_OK with a data URI gives a
        // one-element array. Any other outcome passes null, which tells the WebView the selection
        // was cancelled. The callback is cleared so it is not answered twice.
        if (requestCode == 1) {
            Uri[] result = null;
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }
            fileChooserCallback.onReceiveValue(result);
            fileChooserCallback = null;
        }
    }

    public void openChatBubble(final String url, final String baseUrl, Bitmap img) {
        // Thread id rules: www URLs take the text between "t/" and the next '/'. Mobile cid.c.
        // URLs take the text between "%3A" and "&". Mobile thread URLs take everything after
        // "thread/".
        if (url.startsWith("https://www.facebook.com/"))
            currentThreadId = CookieParser.substringBetween(url, "t/", "/");
        else if (url.startsWith("https://m.facebook.com/messages/read/?tid=cid.c."))
            currentThreadId = CookieParser.substringBetween(url, "%3A", "&");
        else if (url.startsWith("https://m.facebook.com/messages/thread/"))
            currentThreadId = CookieParser.substringAfter(url, "thread/");
        else
            currentThreadId = null;
        // Fallback: the last path segment of baseUrl with its query removed. For example,
        // "a/b/c?d=1" gives "c". The "null" check catches helper output containing that literal.
        if (currentThreadId == null || currentThreadId.isEmpty() || currentThreadId.contains("null")) {
            String urlSubstring = baseUrl.indexOf('?') >= 0 ? baseUrl.substring(0, baseUrl.indexOf('?')) : baseUrl;
            currentThreadId = urlSubstring.substring(urlSubstring.lastIndexOf('/') + 1);
        }

        syncEnabled = prefs.getBoolean(getString(R.string.sync_settings), false);

        if (!urlByThread.containsKey(currentThreadId)) {
            // Allows at most five heads. A sixth new thread only gets a toast and records nothing.
            if (bubbleManager != null && bubbleManager.getChatHeads().size() == 5) {
                Toast.makeText(this, "Maximum limit reached, please remove existing Chat Bubble to add new one.", Toast.LENGTH_LONG).show();
                return;
            }
            // The maps are filled before the manager is touched, so that a repeat call for the
            // same thread takes the reselect branch.
            chatHeadViews.put(url, null);
            avatarBitmaps.put(url, img);
            urlByThread.put(currentThreadId, url);
            threadByUrl.put(url, currentThreadId);


            // arti_chat is set to true by openChatFromUrl just before it calls this method.
            // Bubbles opened from page JavaScript therefore skip the notification. The flag is
            // reset here, so the next intent-driven open notifies again.
            if (prefs.getBoolean("arti_chat", false)) {
                notifyEnabled = false;
                notificationsEnabled = false;
                utils.PrefWriter.putBoolean(prefs, "arti_chat", false);
            } else {
                notifyEnabled = true;
                notificationsEnabled = true;
            }

            // First bubble, or first after onDestroy: builds the overlay and the manager, installs
            // the icon adapter and starts minimized.
            if (overlayManager == null || bubbleManager == null) {
                overlayManager = new WindowManagerContainer(this);

                bubbleManager = new DefaultChatHeadManager<>(this, overlayManager);
                bubbleManager.setViewAdapter(new ChatHeadIconLoader(this));
                bubbleManager.setArrangement(MinimizedArrangement.class, null);

                if (!serviceStarted) {
                    serviceStarted = true;

                    // The first head is an inbox page. It is the mobile inbox unless a load error
                    // or the artificial flag marked the mobile site as down.
                    if (prefs.getBoolean("isMobileDown", false) || prefs.getBoolean("isMobileDown_artificially", false)) {
                        String messengerDotcom = "https://www.facebook.com/sakjdbas";
                        bubbleManager.addChatHead(messengerDotcom, true, true);
                    } else {
                        String mobileUrl = "https://m.facebook.com/messages";
                        bubbleManager.addChatHead(mobileUrl, true, true);
                    }

                    // The requested conversation is dispatched 100 ms later, after the inbox head
                    // has been added.
                    new Handler().postDelayed(new DispatchRunnable(this, url), 100L);
                }
                // Clears chatHeadWith, so no head is marked as the open conversation yet.
                PrefUtil.putString(prefs, "chatHeadWith", "");
            } else {
                // With a manager already running, the new head is added and selected at once.
                bubbleManager.addChatHead(url, false, true);
                bubbleManager.selectChatHead(bubbleManager.findChatHeadByKey(url));
            }
            showNotification(title, notificationText, miniContent, messageBody, notificationTexts);
        } else if (urlByThread.containsKey(currentThreadId)) {
            try {
                if (prefs.getBoolean("arti_chat", false)) {
                    notifyEnabled = false;
                    notificationsEnabled = false;
                    prefs.edit().putBoolean("arti_chat", false).apply();
                } else {
                    notifyEnabled = true;
                    notificationsEnabled = true;
                }


                // Existing thread: refreshes the stored head's drawable and selects it. Any
                // exception, for example from a null manager, is printed and ignored.
                String threadUrl = urlByThread.get(currentThreadId);
                bubbleManager.reloadDrawable(threadUrl);
                bubbleManager.selectChatHead(bubbleManager.findChatHeadByKey(threadUrl));

                showNotification(title, notificationText, miniContent, messageBody, notificationTexts);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Does nothing unless notificationsEnabled. The notification is posted on channel M1 with a
     * random id, so each message gets its own entry instead of replacing the previous one. When
     * avatarUrl is set, posting waits for Glide and happens once, in either the success or the
     * failure callback.
     */
    public final void showNotification(String title, String contentText, String miniContent, final String avatarUrl, List lines) {

        if (notificationsEnabled) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "M1");
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
            mBuilder.setColor(ContextCompat.getColor(this, R.color.color_accent));
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(contentText);
            mBuilder.setTicker(miniContent);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            mBuilder.setAutoCancel(true);
            // Below Android N, the texts in lines are shown one per row in inbox style. From N on,
            // the notification uses big-text style with contentText and joins the "FB Message"
            // group.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
                style.setBigContentTitle(title);
                if (lines != null) {
                    for (String line : (List<String>) lines) {
                        style.addLine(line);
                    }
                }
                mBuilder.setStyle(style);
            } else {
                mBuilder.setGroup("FB Message");
                NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                bigText.bigText(contentText);
                mBuilder.setStyle(bigText);
            }

            // Uses the ringtone_msg preference, or the system default notification sound URI when
            // that preference is unset.
            mBuilder.setSound(Uri.parse(prefs.getString("ringtone_msg", "content://settings/system/notification_sound")));

            // In a vibrate pattern the first entry is a delay. {500, 500} waits 500 ms and then
            // vibrates for 500 ms, while {0} has no vibration segment.
            if (prefs.getBoolean("vibrate", true)) {
                mBuilder.setVibrate(new long[]{500, 500});
            } else {
                mBuilder.setVibrate(new long[]{0L});
            }

            if (prefs.getBoolean("led_light", true)) {
                // LED on and off times come from the platform's default notification LED config
                // integers, looked up by name.
                @SuppressLint("DiscouragedApi")
                int onTimeResId = this.getResources().getInteger(Resources.getSystem().getIdentifier("config_defaultNotificationLedOn", "integer", "android"));
                @SuppressLint("DiscouragedApi")
                int offTimeResId = this.getResources().getInteger(Resources.getSystem().getIdentifier("config_defaultNotificationLedOff", "integer", "android"));
                mBuilder.setLights(Color.CYAN, onTimeResId, offTimeResId);
            }

            // This overrides the PRIORITY_DEFAULT set above, because the last setter call wins.
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
            mBuilder.setCategory("msg");
            mBuilder.setSmallIcon(R.drawable.ic_notification);

            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // On Android O and later the channel is created on every call. Creating a channel with
            // an existing id leaves that channel in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel("M1", "Messages", importance);
                notificationChannel.setDescription("Notifies Messages notification");
                notificationManager.createNotificationChannel(notificationChannel);
            }

            final int notiId = new Random().nextInt();

            Intent intent = new Intent(this, DummyActivity.class);

            intent.putExtra("expand", true);
            // This content intent is replaced further down by one that uses notiId as its request
            // code.
            mBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(ChatActivity.class);
            stackBuilder.addNextIntent(intent);

            Intent settingsIntent = new Intent(this, BaseActivity.class);
            settingsIntent.putExtra("notiSettings", true);
            settingsIntent.setAction("NOTIFICATION_URL_ACTION");
            // notiId as the request code keeps each notification's PendingIntent separate, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of another notification.
            PendingIntent settingsPendingIntent = PendingIntent.getActivity(this, notiId, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Action settingsAction = new NotificationCompat.Action(R.drawable.ic_settings, "Sync Settings", settingsPendingIntent);
            mBuilder.addAction(settingsAction); // add the action button

            mBuilder.setContentIntent(PendingIntent.getActivity(this, notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            if (avatarUrl != null) {
                RequestOptions requestOptions = new RequestOptions();
                // The listener returns false, so Glide still delivers a successful bitmap to the
                // target below. On failure it posts the notification with the launcher icon.
                RequestBuilder request = Glide.with(this).asBitmap().load(avatarUrl).apply(requestOptions).listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                        Notification notification = mBuilder.build();
                        if (prefs.getBoolean("led_light", true))
                            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                        notificationManager.notify(notiId, notification);
                        return false;
                    }
                });
                request.into(new SimpleTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Object obj, Transition transition) {
                        Bitmap resource = (Bitmap) obj;
                        try {
                            // A failure to make the avatar round falls back to the launcher icon,
                            // so the notification is still posted.
                            mBuilder.setLargeIcon(Phoenix.toCircle(resource));

                        } catch (Exception e) {
                            mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                            e.printStackTrace();
                        }
                        Notification notification = mBuilder.build();
                        if (prefs.getBoolean("led_light", true))
                            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                        notificationManager.notify(notiId, notification);
                    }

                });
            } else {
                // Without an avatar URL the notification is posted at once with the launcher icon.
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
                mBuilder.setOngoing(false);
                Notification notification = mBuilder.build();
                if (prefs.getBoolean("led_light", true))
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notificationManager.notify(notiId, notification);
            }
        }
    }

    /**
     * Builds the circular avatar with a red count badge fixed at 1 in the top-end corner. The
     * background color is resolved from the badge attribute, then the library accent, then the
     * platform accent on API 21+, and finally the library color resource.
     */
    public final Drawable createBadgeDrawable(Bitmap img) {
        berlin.volders.badger.BadgeShape default_offsets = new berlin.volders.badger.BadgeShape(0.2F, 1F, Gravity.TOP | Gravity.END);

        Resources.Theme background_theme = getTheme();
        TypedValue background_value = new TypedValue();
        int default_background_color;
        if (background_theme.resolveAttribute(berlin.volders.badger.R.attr.badgeShapeColor, background_value, true)) {
            default_background_color = background_value.data;
        } else if (background_theme.resolveAttribute(berlin.volders.badger.R.attr.colorAccent, background_value, true)) {
            default_background_color = background_value.data;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && background_theme.resolveAttribute(android.R.attr.colorAccent, background_value, true)) {
            default_background_color = background_value.data;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            default_background_color = getResources().getColor(berlin.volders.badger.R.color.badgeShapeColor);
        } else {
            default_background_color = getColor(berlin.volders.badger.R.color.badgeShapeColor);
        }

        // Text color order: badgeTextColor, then titleTextColor, then on API 23+ the platform
        // titleTextColor, and otherwise the library color resource.
        Resources.Theme text_theme = getTheme();
        TypedValue text_value = new TypedValue();
        int default_text_color;
        if (text_theme.resolveAttribute(berlin.volders.badger.R.attr.badgeTextColor, text_value, true)) {
            default_text_color = text_value.data;
        } else if (text_theme.resolveAttribute(berlin.volders.badger.R.attr.titleTextColor, text_value, true)) {
            default_text_color = text_value.data;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            default_text_color = getResources().getColor(berlin.volders.badger.R.color.badgeTextColor);
        } else if (text_theme.resolveAttribute(android.R.attr.titleTextColor, text_value, true)) {
            default_text_color = text_value.data;
        } else {
            default_text_color = getColor(berlin.volders.badger.R.color.badgeTextColor);
        }

        Drawable overlay = new BitmapDrawable(this.getResources(), Phoenix.toCircle(img));

        LayerDrawable layer;


        berlin.volders.badger.Badger wrapped;

        // overlay is always built as a BitmapDrawable just above, so this first branch is the one
        // taken: a two-layer stack of the avatar with the badge at index 1. The other branches
        // handle a LayerDrawable that may already contain a badge layer.
        if (!(overlay instanceof LayerDrawable)) {
            berlin.volders.badger.CountBadge badge = new berlin.volders.badger.CountBadge(default_offsets, default_background_color, default_text_color);

            layer = new LayerDrawable(new Drawable[]{overlay, badge});
            layer.setId(1, berlin.volders.badger.R.id.badger_drawable);
            wrapped = new berlin.volders.badger.Badger<berlin.volders.badger.CountBadge>(layer, badge);
        } else {
            layer = (LayerDrawable) overlay;
            Drawable badge_layer = layer.findDrawableByLayerId(berlin.volders.badger.R.id.badger_drawable);
            if (badge_layer == null) {
                berlin.volders.badger.CountBadge badge = new berlin.volders.badger.CountBadge(default_offsets, default_background_color, default_text_color);
                int layer_count = layer.getNumberOfLayers();
                Drawable[] layers = new Drawable[layer_count + 1];
                for (int i = 0; i < layer_count; i++) {
                    layers[i] = layer.getDrawable(i);
                }
                layers[layer_count] = badge;
                layer = new LayerDrawable(layers);
                // setId takes a layer index, and the badge is appended last. With 2 existing
                // layers, the badge is at index 2.
                layer.setId(layer_count, berlin.volders.badger.R.id.badger_drawable);
                wrapped = new berlin.volders.badger.Badger<>(layer, badge);
            } else {
                try {
                    // An existing layer that carries the badge id but is not a BadgeDrawable
                    // causes an IllegalStateException.
                    berlin.volders.badger.BadgeDrawable badge = (berlin.volders.badger.BadgeDrawable) badge_layer;
                    wrapped = new berlin.volders.badger.Badger<>(layer, badge);
                } catch (ClassCastException e) {
                    StringBuilder tag = (new StringBuilder())
                            .append("layer with id R.id.badger_drawable must be an instance of ")
                            .append((new berlin.volders.badger.CountBadge(default_offsets, default_background_color, default_text_color))
                                    .getClass().getSimpleName());
                    throw new IllegalStateException(tag.toString());
                }
            }
        }

        // The badge always shows the count 1
        int number = 1;
        String string_rep = String.valueOf(number);
        // The text is rewritten and the badge invalidated only when the count changes, which
        // avoids needless redraws.
        if (((berlin.volders.badger.CountBadge) wrapped.badge).count != number) {
            berlin.volders.badger.CountBadge badge = (berlin.volders.badger.CountBadge) wrapped.badge;
            badge.count = number;
            string_rep = String.valueOf(number);
            String trimmed_rep;
            if (string_rep == null) {
                trimmed_rep = "";
            } else {
                trimmed_rep = string_rep.trim();
            }
            if (!badge.text.equals(trimmed_rep)) {
                badge.text = trimmed_rep;
                badge.invalidateSelf();
            }
        }
        ((berlin.volders.badger.CountBadge) wrapped.badge).setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);

        return wrapped.drawable;
    }


    /**
     * Empties chatHeadWith and collapses the bubbles. bubbleManager must be non-null.
     */
    public void clearChatHeadState() {
        PrefUtil.putString(prefs, "chatHeadWith", "");
        bubbleManager.setArrangement(MinimizedArrangement.class, null);
    }


    @JavascriptInterface
    public void openChat(String jsonArray, String ChatheadUrl, String users, String threadid) {
        ChatheadUrl = StringConcat.concat("https://www.facebook.com", ChatheadUrl);
        new Handler(Looper.getMainLooper()).post(new DispatchTask(this, ChatheadUrl, users, jsonArray, 0));
    }


    @JavascriptInterface
    public void passURL(String ChatheadUrl, String jsonArray, String users, String threadid, String fullname) {
        // Posts to the main looper because JavaScript calls arrive on another thread. threadid and
        // fullname are not used.
        new Handler(Looper.getMainLooper()).post(new DispatchTask(this, ChatheadUrl, jsonArray, users, 1));
    }

    @SuppressLint("CheckResult")
    public final void openChatFromUrl(final String chatUrl, String img) {


        if (!img.startsWith("http")) {
            img = img.substring(img.indexOf("url('") + 5, img.lastIndexOf("')"));
        }
        final String url = img.startsWith("https\\3a //") ? UrlUtils.decodeCssEscapes(img) : img;
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.circleCrop();


        RequestBuilder request = Glide.with(this).asBitmap().load(url).apply(requestOptions).listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
                        utils.PrefWriter.putBoolean(prefs, "arti_chat", true);
                        openChatBubble(chatUrl, url, null);
                        return false;
                    }
                });
        request.into(new SimpleTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Object obj, Transition transition) {
                        final Bitmap resource = (Bitmap) obj;
                        utils.PrefWriter.putBoolean(prefs, "arti_chat", true);
                        openChatBubble(chatUrl, url, resource);
                    }

                }
        );

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
        copyTextEnabled = prefs.getBoolean("copyText", false);

        String NOTIFICATION_CHANNEL_ID = "";
        // Below Android O the channel id stays empty, since channels don't exist there. The
        // channel uses IMPORTANCE_NONE, so the ongoing notification stays silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = "PhoenixChatBubbles";
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "PhoenixChatHead", NotificationManager.IMPORTANCE_NONE);
            channel.setDescription("Notifies when any Chatheads are active");
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("Phoenix");
        builder.setContentText("Floating chat active");
        builder.setPriority(Notification.PRIORITY_MIN);
        // Runs the service in the foreground under notification id 4 while bubbles may be shown.
        startForeground(4, builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefUtil.putString(prefs, "chatHeadWith", "");

        if (overlayManager != null) {

            if (overlayManager.maximizedWindow.isAttachedToWindow())
                overlayManager.windowManager.removeViewImmediate(overlayManager.maximizedWindow);
            if (overlayManager.minimizedWindow.isAttachedToWindow())
                overlayManager.windowManager.removeViewImmediate(overlayManager.minimizedWindow);

            // The receiver is unregistered at most once; receiverRegistered records whether it is registered.
            if (overlayManager.context != null && overlayManager.receiverRegistered){
                overlayManager.context.unregisterReceiver(overlayManager.receiver);
                overlayManager.receiverRegistered = false;
            }

            overlayManager = null;
        }

        if (urlByThread != null) {
            urlByThread.clear();
            urlByThread = null;
        }

        if (bubbleManager != null) {
            bubbleManager = null;

        }

        if (avatarBitmaps != null) {
            avatarBitmaps.clear();
            avatarBitmaps = null;
        }

        if (chatHeadViews != null) {
            chatHeadViews.clear();
            chatHeadViews = null;
        }

        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (webChromeClient != null) {
            webChromeClient = null;
        }

        serviceStarted = false;
        Glide.get(this).clearMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {


            if ((intent.getExtras().getString("qwer") != null) && (intent.getExtras().getString("zxcv") != null)) {
                String url = intent.getExtras().getString("qwer");
                messageBody = intent.getExtras().getString("zxcv");
                title = intent.getExtras().getString("title");
                notificationText = intent.getExtras().getString("notificationText");
                miniContent = intent.getExtras().getString("MiniContent");
                // The list comes from the serializable extra notificationText1, which is separate
                // from the notificationText string.
                notificationTexts = (ArrayList) intent.getSerializableExtra("notificationText1");

                Bitmap img = null;
                if (intent.getParcelableExtra("BitmapImage") != null)
                    img = intent.getParcelableExtra("BitmapImage");

                openChatBubble(url, messageBody, img);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Service.START_STICKY;
    }

}
