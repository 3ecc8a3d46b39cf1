/*
 * Clears MainActivity's feedItems and notifies feedAdapter. It is posted to the main thread by the
 * debounce task. An IndexOutOfBoundsException from either call is recorded with CrashReporter
 * instead of propagating.
 */
package app.chat;

import crashreport.CrashReporter;

public final class SearchTaskRunnable implements Runnable {
    public final int kind;
    public final SearchDebounceWatcher watcher;

    public SearchTaskRunnable(SearchDebounceWatcher searchDebounceWatcher, int i) {
        this.kind = i;
        this.watcher = searchDebounceWatcher;
    }

    @Override
    public final void run() {
        SearchDebounceWatcher searchDebounceWatcher;
        // Kind 0 comes from an empty query and other kinds from non-empty text, but both branches
        // do the same work.
        if (this.kind != 0) {
            searchDebounceWatcher = this.watcher;
            try {
                searchDebounceWatcher.activity.feedItems.clear();
                searchDebounceWatcher.activity.feedAdapter.notifyDataSetChanged();
            } catch (IndexOutOfBoundsException e) {
                CrashReporter.getInstance().recordException(e);
            }
        } else {
            searchDebounceWatcher = this.watcher;
            try {
                searchDebounceWatcher.activity.feedItems.clear();
                searchDebounceWatcher.activity.feedAdapter.notifyDataSetChanged();
            } catch (IndexOutOfBoundsException e2) {
                CrashReporter.getInstance().recordException(e2);
            }
        }
    }
}
