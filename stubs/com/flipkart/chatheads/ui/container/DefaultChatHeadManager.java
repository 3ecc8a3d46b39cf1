// Stand-in for the chat-head bubbles library (not served): DefaultChatHeadManager, with the called members only.
package com.flipkart.chatheads.ui.container;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.flipkart.chatheads.ui.ChatHead;
import com.flipkart.chatheads.ui.ChatHeadViewAdapter;
import com.flipkart.chatheads.ui.MaximizedArrangement;
import com.flipkart.chatheads.ui.MinimizedArrangement;

public class DefaultChatHeadManager<T> {
    /** At most this many bubbles; adding one more drops the oldest that is not sticky. */
    public static final int MAX_CHAT_HEADS = 5;

    public final Context context;
    public final WindowManagerContainer container;
    /** oldest first */
    public final List<ChatHead<T>> chatHeads = new ArrayList<>();
    public ChatHeadViewAdapter<T> viewAdapter;
    public Class<?> arrangement;
    public ChatHead<T> selected;

    public DefaultChatHeadManager(Context context, WindowManagerContainer container) {
        this.context = context;
        this.container = container;
        container.manager = this;
    }

    public ChatHead<T> addChatHead(T key, boolean sticky, boolean animated) {
        ChatHead<T> head = findChatHeadByKey(key);
        if (head == null) {
            final ChatHead<T> created = new ChatHead<>(context, key, sticky);
            created.setImageDrawable(viewAdapter.getChatHeadDrawable(key));
            created.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open bubble folds it away; tapping any other bubble opens it.
                    if (arrangement == MaximizedArrangement.class && selected == created) {
                        setArrangement(MinimizedArrangement.class, null);
                    } else {
                        selected = created;
                        setArrangement(MaximizedArrangement.class, null);
                    }
                }
            });
            created.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!created.sticky) removeChatHead(created);
                    return true;
                }
            });
            chatHeads.add(created);
            if (chatHeads.size() > MAX_CHAT_HEADS) {
                for (ChatHead<T> oldest : chatHeads) {
                    if (!oldest.sticky && oldest != created) {
                        removeChatHead(oldest);
                        break;
                    }
                }
            }
            head = created;
        }
        if (selected == null) selected = head;
        layout();
        return head;
    }

    public ChatHead<T> findChatHeadByKey(T key) {
        for (ChatHead<T> head : chatHeads) {
            if (head.getKey().equals(key)) return head;
        }
        return null;
    }

    public void selectChatHead(ChatHead<T> head) {
        if (head == null) return;
        selected = head;
        layout();
    }

    public void reloadDrawable(T key) {
        ChatHead<T> head = findChatHeadByKey(key);
        if (head != null) head.setImageDrawable(viewAdapter.getChatHeadDrawable(key));
    }

    public void setArrangement(Class<?> arrangement, Bundle extras) {
        this.arrangement = arrangement;
        layout();
    }

    /** Same as addChatHead(key, sticky, animated). */
    public ChatHead<T> update(T key, boolean sticky, boolean animated) {
        return addChatHead(key, sticky, animated);
    }

    /** Same as selectChatHead(head). */
    public void set(ChatHead<T> head) {
        selectChatHead(head);
    }

    /** Same as findChatHeadByKey(key). */
    public ChatHead<T> wrap(T key) {
        return findChatHeadByKey(key);
    }

    public List<ChatHead<T>> getChatHeads() {
        return chatHeads;
    }

    public void setViewAdapter(ChatHeadViewAdapter<T> viewAdapter) {
        this.viewAdapter = viewAdapter;
    }

    public void removeChatHead(ChatHead<T> head) {
        chatHeads.remove(head);
        if (head.getParent() != null) ((ViewGroup) head.getParent()).removeView(head);
        viewAdapter.removeView(head.getKey(), head, container.content);
        if (selected == head) selected = chatHeads.isEmpty() ? null : chatHeads.get(chatHeads.size() - 1);
        layout();
    }

    /** Puts the bubbles into the container's window that matches the arrangement. */
    public final void layout() {
        if (chatHeads.isEmpty()) {
            container.hide(container.minimizedWindow);
            container.hide(container.maximizedWindow);
            return;
        }
        if (selected == null) selected = chatHeads.get(chatHeads.size() - 1);
        int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        for (ChatHead<T> head : chatHeads) {
            if (head.getParent() != null) ((ViewGroup) head.getParent()).removeView(head);
        }
        if (arrangement == MaximizedArrangement.class) {
            for (ChatHead<T> head : chatHeads) {
                container.headsRow.addView(head, new LinearLayout.LayoutParams(size, size));
                if (head != selected) viewAdapter.detachView(head.getKey(), head, container.content);
            }
            viewAdapter.attachView(selected.getKey(), selected, container.content);
            container.showMaximized();
        } else {
            container.minimizedWindow.addView(selected, new ViewGroup.LayoutParams(size, size));
            container.showMinimized();
        }
    }
}
