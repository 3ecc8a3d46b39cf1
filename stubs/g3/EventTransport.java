// Stand-in for Google datatransport (not available): g3.EventTransport = DefaultScheduler; backends by name, an executor as the event store's worker, and the events stored in memory (nothing is uploaded).
package g3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import b3.EventData;
import c3.TransportBackend;

public final class EventTransport {
    public static final Logger logger = Logger.getLogger("DefaultScheduler");

    public final Map<String, TransportBackend> backendRegistry = new ConcurrentHashMap<>();
    public final Executor storage;
    public final List<EventData> stored = Collections.synchronizedList(new ArrayList<EventData>());

    public EventTransport(Executor storage) {
        this.storage = storage;
    }
}
