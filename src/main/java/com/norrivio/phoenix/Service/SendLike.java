package com.norrivio.phoenix.Service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.webkit.CookieManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.norrivio.phoenix.Phoenix;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Answers the REPLY and LIKE actions of a message notification (NotificationHelper). The typed
 * reply, or a like when there is none, is posted to the thread "userID" with the WebView's
 * cookies and the stored token rekey1; the notification "id_notification" then shows the result.
 */
public class SendLike extends Service {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final int notificationId = intent.getIntExtra("id_notification", 0);
        final String threadId = intent.getStringExtra("userID");
        final boolean isGroup = intent.getBooleanExtra("isGrp", false);
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        CharSequence reply = results != null ? results.getCharSequence("keyForReply") : null;
        final String text = reply != null && reply.length() > 0 ? reply.toString() : "(y)";
        executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean sent = send(threadId, isGroup, text);
                updateNotification(notificationId, sent ? "Sent: " + text : "Message not sent");
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Posts the message form of the mobile site. Returns true when the site accepted it.
     */
    public boolean send(String threadId, boolean isGroup, String text) {
        SharedPreferences prefs = getSharedPreferences("com.norrivio.phoenix", Context.MODE_PRIVATE);
        FormBody.Builder form = new FormBody.Builder()
                .add("fb_dtsg", prefs.getString("rekey1", ""))
                .add("body", text)
                .add("send", "Send");
        if (isGroup) {
            form.add("tids", "cid.g." + threadId);
        } else {
            form.add("ids[" + threadId + "]", String.valueOf(threadId));
        }
        String cookie = CookieManager.getInstance().getCookie("https://m.facebook.com");
        Request.Builder request = new Request.Builder()
                .url("https://m.facebook.com/messages/send/?icm=1")
                .post(form.build());
        if (cookie != null) {
            request.header("cookie", cookie);
        }
        try (Response response = Phoenix.getHttpClient().newCall(request.build()).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces the message notification with the outcome, so the reply field closes.
     */
    public void updateNotification(int notificationId, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "M2")
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle("Phoenix")
                .setContentText(text)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }
}
