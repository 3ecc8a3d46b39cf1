// Stand-in for Firebase Crashlytics (service not available): FirebaseCrashlytics with getInstance, log and recordException. The crash service's stand-in is crashreport.CrashReporter; this hands on to it.
package com.google.firebase.crashlytics;

import crashreport.CrashReporter;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        CrashReporter.getInstance().log(message);
    }

    public void recordException(Throwable throwable) {
        CrashReporter.getInstance().recordException(throwable);
    }
}
