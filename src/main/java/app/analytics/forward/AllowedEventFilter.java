/*
 * Keeps a receiver and a set of event names to pass on. On construction it registers an
 * AllowedEventForwarder with the SDK, so events reported to that forwarder are checked against the
 * set.
 */
package app.analytics.forward;

import java.util.HashSet;
import java.util.Set;

import connector.AnalyticsConnector;
import sdk.MeasurementSdk;

public final class AllowedEventFilter {
    public final AnalyticsConnector.Listener logger;
    public final Set<String> allowedEvents;

    public AllowedEventFilter(MeasurementSdk firebaseAnalytics, AnalyticsConnector.Listener deferredLogger) {
        this.logger = deferredLogger;
        AllowedEventForwarder allowedEventForwarder = new AllowedEventForwarder(this);
        firebaseAnalytics.impl.registerEventListener(allowedEventForwarder);
        this.allowedEvents = new HashSet<String>();
    }
}
