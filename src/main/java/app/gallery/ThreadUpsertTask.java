package app.gallery;

import android.view.View;

import java.util.List;

/**
 * Puts one thread row reported by the messages page into the list, on the UI thread. A known
 * thread (same id) is replaced in place, or moved to the top when it was just messaged or is
 * recent; a new one goes to the top when just messaged, else to its page position pos, else to
 * the end.
 */
public final class ThreadUpsertTask implements Runnable {
    public final MessengerFragment fragment;
    public final String id;
    public final ThreadItem item;
    public final String lastMessage;
    public final String name;
    public final String offset;
    public final long pos;
    public final boolean recentlyMessaged;
    public final boolean isRecent;

    public ThreadUpsertTask(MessengerFragment fragment, String id, ThreadItem item, String lastMessage,
            String name, String offset, long pos, boolean recentlyMessaged, boolean isRecent) {
        this.fragment = fragment;
        this.id = id;
        this.item = item;
        this.lastMessage = lastMessage;
        this.name = name;
        this.offset = offset;
        this.pos = pos;
        this.recentlyMessaged = recentlyMessaged;
        this.isRecent = isRecent;
    }

    @Override
    public void run() {
        List<ThreadItem> threads = fragment.threads;
        int existing = -1;
        for (int i = 0; i < threads.size(); i++) {
            if (threads.get(i).userId != null && threads.get(i).userId.equals(id)) {
                existing = i;
                break;
            }
        }
        if (existing >= 0) {
            if (recentlyMessaged || isRecent) {
                threads.remove(existing);
                threads.add(0, item);
            } else {
                threads.set(existing, item);
            }
        } else if (recentlyMessaged) {
            threads.add(0, item);
        } else if (pos > 0 && pos <= threads.size()) {
            threads.add((int) pos, item);
        } else {
            threads.add(item);
        }
        fragment.threadAdapter.notifyDataSetChanged();
        if (fragment.loadingContainer != null && fragment.loadingContainer.getVisibility() != View.GONE) {
            fragment.fadeOutLoading();
        }
    }
}
