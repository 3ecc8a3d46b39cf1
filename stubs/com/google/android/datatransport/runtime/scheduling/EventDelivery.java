// Stand-in for Google datatransport (not available): EventDelivery, the storage job that persists one prepared event (here, into the transport's in-memory list).
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public final class EventDelivery implements Runnable {
    public final DefaultScheduler transport;
    public final TransportContext request;
    public final EventInternal event;

    public EventDelivery(DefaultScheduler transport, TransportContext request, EventInternal event) {
        this.transport = transport;
        this.request = request;
        this.event = event;
    }

    @Override
    public void run() {
        transport.stored.add(event);
    }
}
