/*
 * Forwards measurement events to the registrar's receiver with code 3. The bundle carries the
 * name, the timestamp in milliseconds and the original params. Events are dropped when their
 * origin is null, when the origin is "crash", or when their name is one of the reserved names.
 */
package app.analytics.forward;

import android.os.Bundle;

import measurement.EventListener;
import receiver.EventReceiver;

public final class EventForwarder implements EventListener {
  public final EventListenerRegistrar registrar;

  public EventForwarder(EventListenerRegistrar registrar) {
    this.registrar = registrar;
  }

  @Override
  public final void onEvent(String origin, String event, Bundle params, long timestamp) {
    if (origin != null && !origin.equals("crash")) {
      if (!ReservedEvents.names.contains(event)) {
        Bundle bundle = new Bundle();
        bundle.putString("name", event);
        bundle.putLong("timestampInMillis", timestamp);
        bundle.putBundle("params", params);
        EventReceiver receiver = (EventReceiver) this.registrar.logger;
        receiver.onEventReceived(3, bundle);
      }
    }
  }
}
