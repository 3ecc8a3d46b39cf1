/*
 * Runs one of two unrelated jobs, chosen by an int mode and kept in untyped fields that run()
 * casts back. Modes 0 and 1 both open a chat in ChatHeadService from two strings. Any other mode
 * schedules a data-transport event. It looks up the backend by name, decorates the event, hands an
 * EventDelivery to the scheduler's storage and reports the outcome to a schedule callback. The
 * first constructor must be given mode 0 or 1, because every other mode casts target to
 * DefaultScheduler.
 */
package app.webclient;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import com.google.android.datatransport.runtime.backends.TransportBackend;

import com.norrivio.phoenix.Service.ChatHeadService;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.scheduling.EventDelivery;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

public final class DispatchTask implements Runnable {
    /**
     * 0 and 1 behave identically; only the second constructor sets 2, and any value other than 0
     * or 1 takes the scheduling path.
     */
    public final int mode;
    /**
     * Either a ChatHeadService or a DefaultScheduler, depending on mode.
     */
    public final Object target;
    public final Object payload;
    /**
     * In modes 0 and 1 this is the second string for openChatFromUrl; in scheduling mode it is the
     * TransportScheduleCallback.
     */
    public final Object callback;
    public final Object extra;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((ChatHeadService) this.target).openChatFromUrl((String) this.payload, (String) this.callback);
                return;
            case 1:
                ((ChatHeadService) this.target).openChatFromUrl((String) this.payload, (String) this.callback);
                return;
            default: {
                DefaultScheduler transport = (DefaultScheduler) this.target;
                TransportContext request = (TransportContext) this.payload;
                TransportScheduleCallback scheduleCallback = (TransportScheduleCallback) this.callback;
                EventInternal event = (EventInternal) this.extra;
                try {
                    TransportBackend backend = transport.backendRegistry.get(request.getBackendName());
                    // An unregistered backend name is logged and reported as an
                    // IllegalArgumentException naming it, and nothing is stored.
                    if (backend == null) {
                        String message = String.format("Transport backend '%s' is not registered", request.getBackendName());
                        DefaultScheduler.logger.warning(message);
                        scheduleCallback.onSchedule(new IllegalArgumentException(message));
                    } else {
                        EventInternal prepared = backend.decorate(event);
                        // Delivery is queued through storage.execute, and success (null) is
                        // reported once it has been handed over.
                        transport.storage.execute(new EventDelivery(transport, request, prepared));
                        scheduleCallback.onSchedule(null);
                    }
                } catch (Exception e) {
                    DefaultScheduler.logger.warning("Error scheduling event " + e.getMessage());
                    scheduleCallback.onSchedule(e);
                }
                return;
            }
        }
    }

    /**
     * Stores extra as well, although only the scheduling path reads it.
     */
    public DispatchTask(ChatHeadService target, String payload, String callback, String extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.callback = callback;
        this.extra = extra;
    }

    /**
     * Fixes mode to 2, so run() always takes the scheduling path for objects built here.
     */
    public DispatchTask(DefaultScheduler transport, TransportContext request, TransportScheduleCallback callback, EventInternal event) {
        this.mode = 2;
        this.target = transport;
        this.payload = request;
        this.callback = callback;
        this.extra = event;
    }
}
