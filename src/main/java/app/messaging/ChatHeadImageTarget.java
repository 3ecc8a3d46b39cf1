/*
 * Receives the sender's avatar from the Glide request that NotificationHelper builds for chat
 * heads. It passes the avatar on to NotificationHelper.startChatHead together with the message
 * fields it stored when it was built.
 */
package app.messaging;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * Success path for the chat-head avatar. It only forwards every field plus the bitmap;
 * ChatHeadLoadListener.onLoadFailed calls the same method with a null bitmap.
 */
public class ChatHeadImageTarget extends CustomTarget {
    public final NotificationHelper notifier;
    public final String title;
    public final String text;
    public final String miniContent;
    public final List senders;
    public final String url;
    public final String photoUrl;

    public ChatHeadImageTarget(NotificationHelper notifier, int width, int height, String title, String text,
            String miniContent, List senders, String url, String photoUrl) {
        // NotificationHelper passes Integer.MIN_VALUE for both sizes, which is Glide's
        // Target.SIZE_ORIGINAL, so the avatar keeps its source size before circleCrop is applied.
        super(width, height);
        this.notifier = notifier;
        this.title = title;
        this.text = text;
        this.miniContent = miniContent;
        this.senders = senders;
        this.url = url;
        this.photoUrl = photoUrl;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast holds because the request is built with asBitmap(), so Glide hands over a
        // Bitmap.
        Bitmap bitmap = (Bitmap) resource;
        notifier.startChatHead(title, text, miniContent, senders, url, photoUrl, bitmap);
    }

    /**
     * The bitmap goes straight into an Intent extra and no reference is kept here, so nothing
     * needs clearing when Glide clears the load.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Nothing to release.
    }
}
