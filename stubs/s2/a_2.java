// Stand-in for the chat-head bubbles library (not served): s2.a_2 = DefaultChatHeadManager, with the called members only.
package s2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import r2.ChatHeadViewAdapter;
import r2.KeyProvider;
import r2.q_2;

public class a_2<T> {
    /** At most this many bubbles; adding one more drops the oldest that is not sticky. */
    public static final int MAX_CHAT_HEADS = 5;

    public final Context context;
    public final c_2 container;
    /** chatHeads, oldest first */
    public final List<KeyProvider<T>> d = new ArrayList<>();
    /** viewAdapter */
    public ChatHeadViewAdapter<T> i;
    public Class<?> arrangement;
    public KeyProvider<T> selected;

    public a_2(Context context, c_2 container) {
        this.context = context;
        this.container = container;
        container.manager = this;
    }

    /** addChatHead(key, isSticky, animated) */
    public KeyProvider<T> a(T key, boolean sticky, boolean animated) {
        KeyProvider<T> head = d(key);
        if (head == null) {
            final KeyProvider<T> created = new KeyProvider<>(context, key, sticky);
            created.setImageDrawable(i.getChatHeadDrawable(key));
            created.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open bubble folds it away; tapping any other bubble opens it.
                    if (arrangement == q_2.class && selected == created) {
                        m(r2.r_2.class, null);
                    } else {
                        selected = created;
                        m(q_2.class, null);
                    }
                }
            });
            created.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!created.sticky) remove(created);
                    return true;
                }
            });
            d.add(created);
            if (d.size() > MAX_CHAT_HEADS) {
                for (KeyProvider<T> oldest : d) {
                    if (!oldest.sticky && oldest != created) {
                        remove(oldest);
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

    /** findChatHeadByKey */
    public KeyProvider<T> d(T key) {
        for (KeyProvider<T> head : d) {
            if (head.getKey().equals(key)) return head;
        }
        return null;
    }

    /** selectChatHead */
    public void b(KeyProvider<T> head) {
        if (head == null) return;
        selected = head;
        layout();
    }

    /** reloadDrawable */
    public void j(T key) {
        KeyProvider<T> head = d(key);
        if (head != null) head.setImageDrawable(i.getChatHeadDrawable(key));
    }

    /** setArrangement(arrangement, extras) */
    public void m(Class<?> arrangement, Bundle extras) {
        this.arrangement = arrangement;
        layout();
    }

    /** Same as a(key, sticky, animated). */
    public KeyProvider<T> update(T key, boolean sticky, boolean animated) {
        return a(key, sticky, animated);
    }

    /** Same as b(head). */
    public void set(KeyProvider<T> head) {
        b(head);
    }

    /** Same as d(key). */
    public KeyProvider<T> wrap(T key) {
        return d(key);
    }

    /** removeChatHead */
    public void remove(KeyProvider<T> head) {
        d.remove(head);
        if (head.getParent() != null) ((ViewGroup) head.getParent()).removeView(head);
        i.removeView(head.getKey(), head, container.content);
        if (selected == head) selected = d.isEmpty() ? null : d.get(d.size() - 1);
        layout();
    }

    /** Puts the bubbles into the container's window that matches the arrangement. */
    public final void layout() {
        if (d.isEmpty()) {
            container.hide(container.a);
            container.hide(container.e);
            return;
        }
        if (selected == null) selected = d.get(d.size() - 1);
        int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        for (KeyProvider<T> head : d) {
            if (head.getParent() != null) ((ViewGroup) head.getParent()).removeView(head);
        }
        if (arrangement == q_2.class) {
            for (KeyProvider<T> head : d) {
                container.headsRow.addView(head, new LinearLayout.LayoutParams(size, size));
                if (head != selected) i.detachView(head.getKey(), head, container.content);
            }
            i.attachView(selected.getKey(), selected, container.content);
            container.showMaximized();
        } else {
            container.a.addView(selected, new ViewGroup.LayoutParams(size, size));
            container.showMinimized();
        }
    }
}
