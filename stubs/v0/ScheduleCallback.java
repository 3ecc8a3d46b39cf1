// Stand-in for Google datatransport (not available): v0.ScheduleCallback = TransportScheduleCallback; null means scheduled, else the failure.
package v0;

public interface ScheduleCallback {
    void onSchedule(Exception error);
}
