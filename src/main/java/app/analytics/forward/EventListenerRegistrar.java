/*
 * Stores the receiver, then registers an EventForwarder bound to this object, so events the SDK
 * reports are passed to it.
 */
package app.analytics.forward;

import connector.AnalyticsConnector;
import sdk.MeasurementSdk;

public final class EventListenerRegistrar {
  public final AnalyticsConnector.Listener logger;

  public EventListenerRegistrar(MeasurementSdk firebaseAnalytics, AnalyticsConnector.Listener deferredLogger) {
    this.logger = deferredLogger;
    EventForwarder eventForwarder = new EventForwarder(this);
    firebaseAnalytics.impl.registerEventListener(eventForwarder);
  }
}
