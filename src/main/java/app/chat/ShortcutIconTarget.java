/*
 * Glide target that completes a ChatActivity shortcut once its image loads. It casts the resource
 * to Bitmap, crops it to a circle with Phoenix.toCircle, sets that icon and the stored intent on
 * the builder, adds the built shortcut to activity.shortcuts, and then calls updateShortcuts.
 */
package app.chat;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

import com.norrivio.phoenix.Activities.ChatActivity;
import com.norrivio.phoenix.Phoenix;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image target used during shortcut creation.
 * Sets the loaded bitmap as the icon of the {@link ShortcutInfo.Builder} and adds the intent.
 * The shortcut is only added while fewer than 3 are collected.
 */
public class ShortcutIconTarget extends CustomTarget<Object> {
    public final ChatActivity activity;
    public final ShortcutInfo.Builder shortcutBuilder;
    public final Intent shortcutIntent;

    public ShortcutIconTarget(ChatActivity a, int w, int h,
                              ShortcutInfo.Builder b, Intent i) {
        super(w, h);
        this.activity = a;
        this.shortcutBuilder = b;
        this.shortcutIntent = i;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast assumes the request loads a Bitmap; any other resource type throws
        // ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        shortcutBuilder.setIntent(shortcutIntent);
        shortcutBuilder.setIcon(Icon.createWithBitmap(Phoenix.toCircle(bitmap)));

        // Once 3 shortcuts are collected, the new one is dropped, but updateShortcuts still runs
        // with the existing list.
        if (activity.shortcuts.size() < 3) {
            activity.shortcuts.add(shortcutBuilder.build());
        }

        activity.updateShortcuts();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Nothing to clear
    }
}
