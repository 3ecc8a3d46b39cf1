// Stand-in for Google datatransport (not available): g3.EventDelivery, the storage job that persists one prepared event (here, into the transport's in-memory list).
package g3;

import b3.EventData;
import b3.TransportRequest;

public final class EventDelivery implements Runnable {
    public final EventTransport transport;
    public final TransportRequest request;
    public final EventData event;

    public EventDelivery(EventTransport transport, TransportRequest request, EventData event) {
        this.transport = transport;
        this.request = request;
        this.event = event;
    }

    @Override
    public void run() {
        transport.stored.add(event);
    }
}
