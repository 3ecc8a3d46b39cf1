// Stand-in for Google datatransport (not available): b3.EventData = EventInternal, one event bound for a transport backend.
package b3;

import java.util.Map;

public final class EventData {
    public final String transportName;
    public final byte[] payload;
    public final long eventMillis;
    public final Map<String, String> metadata;

    public EventData(String transportName, byte[] payload, long eventMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.metadata = metadata;
    }
}
