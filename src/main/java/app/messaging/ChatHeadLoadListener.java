/*
 * Glide listener set on the same chat-head request as ChatHeadImageTarget. It keeps a copy of the
 * same message fields so that a failed avatar load still reaches startChatHead. On success it
 * steps aside and lets the target handle the result.
 */
package app.messaging;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import com.bumptech.glide.load.engine.GlideException;

public class ChatHeadLoadListener implements RequestListener {
    public final NotificationHelper notifier;
    public final String title;
    public final String text;
    public final String miniContent;
    public final List senders;
    public final String url;
    public final String photoUrl;

    public ChatHeadLoadListener(NotificationHelper notifier, String title, String text, String miniContent,
            List senders, String url, String photoUrl) {
        this.notifier = notifier;
        this.title = title;
        this.text = text;
        this.miniContent = miniContent;
        this.senders = senders;
        this.url = url;
        this.photoUrl = photoUrl;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
            DataSource dataSource, boolean isFirstResource) {
        // Returning false lets ChatHeadImageTarget receive the bitmap.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // A failed load still shows the chat head. In that case ChatHeadService receives a null
        // "BitmapImage" extra.
        notifier.startChatHead(title, text, miniContent, senders, url, photoUrl, null);
        // Returning false makes Glide also call the target's onLoadFailed. ChatHeadImageTarget
        // does not override it, so the CustomTarget default does nothing, and startChatHead runs
        // once per failed load.
        return false;
    }
}
