// Stand-in for a library-internal type that one of tasks.DispatchRunnable's kinds works on; only that
// class uses it. Holds just the members DispatchRunnable reads.
package media;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBusRegistry {
    /** Hands every registered listener to the subscriber. */
    public static void dispatchToListeners(CopyOnWriteArrayList listeners, EventListenerRegistry.EventSubscriber subscriber) {
        for (Object listener : listeners) {
            subscriber.onEvent(listener);
        }
    }
}
