package app.dialog;

/**
 * Listener of the thread list (ThreadListAdapter, MessengerFragment): the list changed, or older
 * threads are wanted from the page.
 */
public interface ListListener {
    default void onListChanged() {
    }

    default void loadOlderThreads() {
    }
}
