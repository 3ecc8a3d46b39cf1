// Stand-in for Google datatransport (not available): c3.TransportBackend; prepare decorates an event before it is stored.
package c3;

import b3.EventData;

public interface TransportBackend {
    EventData prepare(EventData event);
}
