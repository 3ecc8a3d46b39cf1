package app.messaging;

import f2.h_2;

import java.util.List;

import o1.r_2;

/**
 * Failure path for the chat-head avatar. Without it a broken photo URL would start no chat head at
 * all.
 */
public class ChatHeadLoadListener implements e2.g_2 {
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
    public boolean a(Object resource, Object model, h_2 target,
            com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        // Returning false lets ChatHeadImageTarget receive the bitmap.
        return false;
    }

    @Override
    public boolean d(r_2 e, Object model, h_2 target, boolean isFirstResource) {
        // A null bitmap is accepted by startChatHead and is sent as an empty extra.
        notifier.startChatHead(title, text, miniContent, senders, url, photoUrl, null);
        return false;
    }
}
