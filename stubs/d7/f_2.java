// Stand-in for Firebase Crashlytics (service not available): d7.f_2 = FirebaseCrashlytics; a() = getInstance, b(String) = log, c(Throwable) = recordException. The crash service's stand-in is crashreport.CrashReporter; this hands on to it.
package d7;

import crashreport.CrashReporter;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    public static f_2 a() {
        return INSTANCE;
    }

    public void b(String message) {
        CrashReporter.getInstance().log(message);
    }

    public void c(Throwable throwable) {
        CrashReporter.getInstance().recordException(throwable);
    }
}
