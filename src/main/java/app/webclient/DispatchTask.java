package app.webclient;

import b3.EventData;
import b3.TransportRequest;

import c3.TransportBackend;

import com.norrivio.phoenix.Service.ChatHeadService;

import v0.ScheduleCallback;

import g3.EventDelivery;
import g3.EventTransport;

/**
 * One Runnable carries several jobs. The mode picks the job, and the Object fields are cast to
 * match it, so each constructor must set the mode its fields were built for.
 */
public final class DispatchTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object payload;
    public final Object callback;
    public final Object extra;

    @Override
    public final void run() {
        // Modes 0 and 1 run the same call. Any other mode is treated as the event-scheduling job
        // built by the second constructor.
        switch (this.mode) {
            case 0:
                ((ChatHeadService) this.target).openChatFromUrl((String) this.payload, (String) this.callback);
                return;
            case 1:
                ((ChatHeadService) this.target).openChatFromUrl((String) this.payload, (String) this.callback);
                return;
            default: {
                EventTransport transport = (EventTransport) this.target;
                TransportRequest request = (TransportRequest) this.payload;
                ScheduleCallback scheduleCallback = (ScheduleCallback) this.callback;
                EventData event = (EventData) this.extra;
                // Every path reports to scheduleCallback: an unknown backend or any thrown
                // exception passes an exception, and success passes null.
                try {
                    TransportBackend backend = transport.backendRegistry.get(request.getBackendName());
                    if (backend == null) {
                        String message = String.format("Transport backend '%s' is not registered", request.getBackendName());
                        EventTransport.logger.warning(message);
                        scheduleCallback.onSchedule(new IllegalArgumentException(message));
                    } else {
                        EventData prepared = backend.prepare(event);
                        // Null means the delivery was handed to storage.execute. It does not mean
                        // the delivery has finished.
                        transport.storage.execute(new EventDelivery(transport, request, prepared));
                        scheduleCallback.onSchedule(null);
                    }
                } catch (Exception e) {
                    EventTransport.logger.warning("Error scheduling event " + e.getMessage());
                    scheduleCallback.onSchedule(e);
                }
                return;
            }
        }
    }

    public DispatchTask(ChatHeadService target, String payload, String callback, String extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.callback = callback;
        this.extra = extra;
    }

    public DispatchTask(EventTransport transport, TransportRequest request, ScheduleCallback callback, EventData event) {
        // Mode 2 sends run() to the default branch.
        this.mode = 2;
        this.target = transport;
        this.payload = request;
        this.callback = callback;
        this.extra = event;
    }
}
