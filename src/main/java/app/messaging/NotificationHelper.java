/*
 * Turns an incoming chat message into either a floating chat head or a system notification,
 * depending on the "chat_heads" preference. Both paths load the sender's photo with Glide as a
 * circle-cropped bitmap and finish asynchronously. For chat heads, ChatHeadImageTarget or
 * ChatHeadLoadListener calls back into startChatHead. For notifications, LargeIconTarget or
 * NotificationLoadListener builds and posts the NotificationCompat.Builder prepared here. Those
 * callbacks read the context, preferences and notification manager through this object's public
 * fields.
 */
package app.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.Service.ChatHeadService;
import com.norrivio.phoenix.Service.SendLike;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Settings.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import w.j_2;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.app.TaskStackBuilder;

public class NotificationHelper {
    public final Context context;
    public final SharedPreferences preferences;
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context, SharedPreferences preferences,
            NotificationManager notificationManager) {
        this.context = context;
        this.preferences = preferences;
        this.notificationManager = notificationManager;
    }

    /**
     * photoUrl must not be null, because indexOf is called on it first. strings may be null: it
     * only feeds inbox lines before Android N and is passed on to the chat head. userId and isGrp
     * reach only the SendLike intent.
     */
    public void showMessageNotification(String title, String text, String url, String miniContent, String photoUrl, List<String> strings, String userId, boolean isGrp) {
        // Chat head
        int queryStart = photoUrl.indexOf('?');
        // Drops any query string, then keeps the text after the last '/'. For example,
        // "a/b/abc.jpg?s=50" becomes "a/b/abc.jpg" and then "abc.jpg". With no '/', lastIndexOf
        // returns -1, so +1 keeps the whole string.
        String newString = queryStart >= 0 ? photoUrl.substring(0, queryStart) : photoUrl;
        newString = newString.substring(newString.lastIndexOf('/') + 1);
        if (preferences.getBoolean("chat_heads", false)) {
            // When the photo name equals the stored "chatHeadWith" value, this message produces
            // neither a chat head nor a notification.
            if (newString.equals(preferences.getString("chatHeadWith", ""))) {
                String persons = preferences.getString("chatHeadWith", "");
            } else if (photoUrl.isEmpty()) {
                // An empty photo URL skips Glide and starts the chat head at once with no bitmap.
                startChatHead(title, text, miniContent, strings, url, photoUrl, null);
            } else {
                RequestOptions requestOptions = new RequestOptions()
                        .circleCrop();
                // The listener handles a failed load and the target handles a successful one. Both
                // carry the same message fields, so either can call startChatHead.
                RequestBuilder builder = Glide
                        .with(context)
                        .asBitmap()
                        .load(photoUrl)
                        .apply(requestOptions)
                        .listener(new ChatHeadLoadListener(this, title, text, miniContent, strings, url, photoUrl));
                // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the avatar is decoded at
                // source size before circleCrop.
                builder.into(new ChatHeadImageTarget(this, Integer.MIN_VALUE, Integer.MIN_VALUE, title, text, miniContent, strings, url, photoUrl));
            }
        } else {
            // No chat head
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O on, the older "M1" channel is removed and "M2" is created.
                // Creating a channel whose ID already exists does not change sound, importance or
                // lights the user has set, so these settings take effect only the first time.
                if (notificationManager.getNotificationChannel("M1") != null) notificationManager.deleteNotificationChannel("M1");
                NotificationChannel mChannel;
                AudioAttributes attributes;
                mChannel = new NotificationChannel("M2", "Messages", NotificationManager.IMPORTANCE_DEFAULT);
                attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                mChannel.enableLights(true);
                mChannel.enableVibration(true);
                mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);
                mChannel.setDescription("Notifies Messages notification");
                notificationManager.createNotificationChannel(mChannel);
            }
            // The "M2" channel ID is passed on every release. Below O the ID is ignored and the
            // builder's sound, vibration, lights and priority apply. From O on, the channel's
            // settings govern instead.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "M2");
            // Fallback icon while the avatar loads; the LargeIconTarget swaps to the real
            // avatar on success.
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            builder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setTicker(miniContent);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);

            // Before N, each entry of strings becomes one inbox line under the title. From N on,
            // the notification joins a group and its expanded view shows only text.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                NotificationCompat.InboxStyle bigStyle = new NotificationCompat.InboxStyle();
                bigStyle.setBigContentTitle(title);
                if (strings != null)
                    for (String string : strings) {
                        bigStyle.addLine(string);
                    }
                builder.setStyle(bigStyle);
            } else {
                builder.setGroup("FB Message");
                NotificationCompat.BigTextStyle messageStyle = new NotificationCompat.BigTextStyle();
                messageStyle.bigText(text);
                builder.setStyle(messageStyle);
            }
            // The stored ringtone string is parsed as a URI. When the preference is unset, the
            // default settings URI string is used.
            builder.setSound(Uri.parse(preferences.getString("ringtone_msg", "content://settings/system/notification_sound")));
            // Vibration patterns alternate off and on times in milliseconds. {500, 500} waits 500
            // ms and then vibrates for 500 ms, while {0} has no vibrating segment at all.
            if (preferences.getBoolean("vibrate", true))
                builder.setVibrate(new long[]{500, 500});
            else {
                builder.setVibrate(new long[]{0});
            }
            if (preferences.getBoolean("led_light", true)) {
                Resources r = context.getResources();
                Resources sysResources = Resources.getSystem();
                // The LED on/off durations are the platform's defaults, looked up by name in the
                // "android" package and read as integers.
                builder.setLights(Color.CYAN,
                        r.getInteger(sysResources.getIdentifier("config_defaultNotificationLedOn", "integer", "android")),
                        r.getInteger(sysResources.getIdentifier("config_defaultNotificationLedOff", "integer", "android")));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                builder.setPriority(5);
            else builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setCategory("msg");
            builder.setSmallIcon(R.drawable.ic_stat_message);
            // This random value is both the notify ID and the request code of every PendingIntent
            // below. Intents that differ only in extras map to the same PendingIntent when request
            // codes match. Distinct codes therefore keep FLAG_UPDATE_CURRENT from overwriting
            // another notification's extras.
            final int notificationID = new Random().nextInt();
            //message clicking
            Intent activityIntent = new Intent(context, ChatActivity.class);
            activityIntent.putExtra("url", url);
            activityIntent.putExtra("purl", photoUrl);
            activityIntent.putExtra("NotificationID",notificationID);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(ChatActivity.class);
            stackBuilder.addNextIntent(activityIntent);

            //settings intent
            Intent i = new Intent(context, BaseActivity.class);
            i.putExtra("notiSettings",true);
            i.setAction("NOTIFICATION_URL_ACTION");

            Intent intent = new Intent(context,SendLike.class);

            intent.putExtra("id_notification", notificationID);

            intent.putExtra("userID", userId);
            intent.putExtra("isGrp", isGrp);
            PendingIntent sendLikeIntent = null;

            // From S on, a PendingIntent must declare its mutability. FLAG_MUTABLE lets the system
            // add the reply text from the RemoteInput to this intent when the reply is sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                sendLikeIntent = PendingIntent.getService(context, notificationID, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                sendLikeIntent = PendingIntent.getService(context, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }



            // Releases above M, that is N and later, get an inline reply action. M and earlier
            // instead get a "Sync Settings" action that opens BaseActivity with the notiSettings
            // extra.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Bundle mExtras = new Bundle();

                // The typed reply is stored under "keyForReply" in the sent intent and can be read
                // back with RemoteInput.getResultsFromIntent.
                RemoteInput remoteInput = new RemoteInput.Builder("keyForReply").setLabel("Reply... ").setAllowFreeFormInput(true).addExtras(mExtras).build();


                IconCompat compat= IconCompat.createWithResource(null, "", android.R.drawable.sym_action_chat);
                Bundle b= new Bundle();
                       CharSequence mTitle = "REPLY";
                        PendingIntent mIntent = sendLikeIntent;
                       boolean mAllowGeneratedReplies= true;
                       boolean mIsContextual = false;
                       RemoteInput[] mRemoteInputs;
                       RemoteInput[] mDataOnlyRemoteInputs ;
                       ArrayList<RemoteInput> first=new ArrayList<RemoteInput>();
                       first.add(remoteInput);
                        List<RemoteInput> mRemoteInputsList = first;
                       ArrayList<RemoteInput> dataOnlyInputs = new ArrayList<RemoteInput>();
                       ArrayList<RemoteInput> directInputs = new ArrayList<RemoteInput>();

                           // Split the remote inputs into the two arrays the action takes
                           for (RemoteInput input : mRemoteInputsList) {
                               boolean directInput;
                               // Trace for the single reply input: getAllowFreeFormInput is true,
                               // so directInput is false and the input lands in dataOnlyInputs.
                               if (input.getAllowFreeFormInput()) {
                                   directInput = false;
                               } else {
                                   final CharSequence[] choices = input.getChoices();
                                   if (choices != null && choices.length != 0) {
                                       directInput = false;
                                   } else {
                                       Set<String> n = input.getAllowedDataTypes();
                                       // An input counts as directInput only when it allows no
                                       // free-form text, offers no choices and lists at least one
                                       // allowed data type.
                                       directInput = n != null && !n.isEmpty();
                                   }
                               }
                               if (directInput) {
                                   directInputs.add(input);
                               } else {
                                   dataOnlyInputs.add(input);
                               }
                           }
                           // Empty lists become null rather than zero-length arrays. With the one
                           // reply input, mDataOnlyRemoteInputs holds one element and
                           // mRemoteInputs is null.
                           mDataOnlyRemoteInputs = dataOnlyInputs.isEmpty()
                                   ? null : dataOnlyInputs.toArray(new RemoteInput[dataOnlyInputs.size()]);
                           mRemoteInputs = directInputs.isEmpty()
                                   ? null : directInputs.toArray(new RemoteInput[directInputs.size()]);


                        j_2 actionmine = new j_2(compat, mTitle, mIntent, b, mDataOnlyRemoteInputs, mRemoteInputs, mAllowGeneratedReplies,
                                0, true, mIsContextual);
                        builder.addAction(actionmine.action);

            } else{
                PendingIntent settingsIntent = null;
                // This branch only runs on M or earlier, so only M itself gets FLAG_IMMUTABLE,
                // which that release introduced.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    settingsIntent = PendingIntent.getActivity(context, notificationID, i,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    settingsIntent = PendingIntent.getActivity(context, notificationID, i, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                NotificationCompat.Action settingsAction2 = new NotificationCompat.Action(R.drawable.ic_action_settings, "Sync Settings", settingsIntent);
                builder.addAction(settingsAction2);
            }
            // Shares sendLikeIntent with the reply action, so both start SendLike with the same
            // extras.
            NotificationCompat.Action like = new NotificationCompat.Action(android.R.drawable.sym_action_chat, "LIKE", sendLikeIntent);
            builder.addAction(like);

            // A tap opens ChatActivity with the URL, photo URL and notification ID.
            // setAutoCancel(true) above dismisses the notification on that tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setContentIntent(PendingIntent.getActivity(context, notificationID, activityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            } else {
                builder.setContentIntent(PendingIntent.getActivity(context, notificationID, activityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
            }
            // The notification is not posted here. The builder and ID go to both callbacks, and
            // Glide's outcome decides which one builds and posts. An empty photoUrl is not handled
            // separately on this path.
            RequestOptions requestOptions = new RequestOptions()
                    .circleCrop();
            RequestBuilder builderTwo = Glide
                    .with(context)
                    .asBitmap()
                    .load(photoUrl)
                    .apply(requestOptions)
                    .listener(new NotificationLoadListener(this, builder, notificationID));
            // Integer.MIN_VALUE (Target.SIZE_ORIGINAL) loads the avatar at source size before
            // circleCrop.
            builderTwo.into(new LargeIconTarget(this, Integer.MIN_VALUE, Integer.MIN_VALUE, builder, notificationID));
        }
    }

    /**
     * Reached from the empty-photo case above and from ChatHeadImageTarget and
     * ChatHeadLoadListener once the avatar load ends. bitmap is null when no avatar is available.
     */
    public final void startChatHead(String title, String text, String miniContent, List<String> strings, String url, String photoUrl, Bitmap bitmap) {
        Intent intent = new Intent(context, ChatHeadService.class);
        intent.putExtra("qwer", url);
        intent.putExtra("zxcv", photoUrl);
        intent.putExtra("title", title);
        intent.putExtra("notificationText", text);
        intent.putExtra("MiniContent", miniContent);
        // The cast throws ClassCastException unless the list implements Serializable, as ArrayList
        // does. A null list passes the cast.
        intent.putExtra("notificationText1", (Serializable) strings);
        intent.putExtra("BitmapImage", bitmap);
        // From O on, starting a service from the background needs startForegroundService, and the
        // platform then expects the service to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
