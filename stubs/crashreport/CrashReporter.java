// Plain stand-in for the crash reporting service, which can't be had here: it only writes to the
// log.
package crashreport;

import android.util.Log;

public final class CrashReporter {
    public static final String TAG = "CrashReporter";
    public static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recorded", throwable);
    }

    public void record(Throwable throwable) {
        recordException(throwable);
    }

    public void report(Throwable throwable) {
        recordException(throwable);
    }
}
