/*
 * Listens for measurement events. When an event name is in the owning filter's allowed set, it
 * sends a one-entry bundle under "events" to the filter's receiver with code 2, using the mapped
 * name when EventNames.map returns one.
 */
package app.analytics.forward;

import android.os.Bundle;

import java.util.Set;

import measurement.EventListener;
import measurement.EventNames;
import receiver.EventReceiver;

public final class AllowedEventForwarder implements EventListener {
  public final AllowedEventFilter filter;

  public AllowedEventForwarder(AllowedEventFilter filter) {
    this.filter = filter;
  }

  @Override
  public final void onEvent(String origin, String event, Bundle params, long timestamp) {
    if (this.filter.allowedEvents.contains(event)) {
      Bundle bundle = new Bundle();
      Set<String> set = ReservedEvents.names;
      String mappedName = EventNames.map(event);
      if (mappedName != null) {
        event = mappedName;
      }
      bundle.putString("events", event);
      // The listener is cast to EventReceiver, so any other implementation makes this line throw
      // ClassCastException.
      EventReceiver logger = (EventReceiver) this.filter.logger;
      logger.onEventReceived(2, bundle);
    }
  }
}
