// Stand-in for Google datatransport (not available): EventInternal, one event bound for a transport backend.
package com.google.android.datatransport.runtime;

import java.util.Map;

public final class EventInternal {
    public final String transportName;
    public final byte[] payload;
    public final long eventMillis;
    public final Map<String, String> metadata;

    public EventInternal(String transportName, byte[] payload, long eventMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.metadata = metadata;
    }
}
