// Stand-in for Google datatransport (not available): DefaultScheduler; backends by name, an executor as the event store's worker, and the events stored in memory (nothing is uploaded).
package com.google.android.datatransport.runtime.scheduling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.backends.TransportBackend;

public final class DefaultScheduler {
    public static final Logger logger = Logger.getLogger("DefaultScheduler");

    public final Map<String, TransportBackend> backendRegistry = new ConcurrentHashMap<>();
    public final Executor storage;
    public final List<EventInternal> stored = Collections.synchronizedList(new ArrayList<EventInternal>());

    public DefaultScheduler(Executor storage) {
        this.storage = storage;
    }
}
