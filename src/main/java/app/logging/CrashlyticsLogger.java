package app.logging;

import android.util.Log;

public class CrashlyticsLogger implements LogListener {

    private static final String CRASHLYTICS_TAG = "FirebaseCrashlytics";

    /**
     * Called for every event, but the event itself is never read, forwarded or recorded.
     */
    @Override
    public void onEvent(LogEvent event) {
        // Only checks whether debug logging is enabled; the result is not used.
        Log.isLoggable(CRASHLYTICS_TAG, Log.DEBUG);
    }
}
