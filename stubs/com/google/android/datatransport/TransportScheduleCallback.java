// Stand-in for Google datatransport (not available): TransportScheduleCallback; null means scheduled, else the failure.
package com.google.android.datatransport;

public interface TransportScheduleCallback {
    void onSchedule(Exception error);
}
