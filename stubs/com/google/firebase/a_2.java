// Stand-in for Firebase (service not available): com.google.firebase.a_2 = FirebaseApp; b() = getInstance, a() = checkNotDeleted, c = options, d = components.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

import com.google.firebase.components.ComponentRuntime;

import r7.h_2;

public class a_2 {
    private static final Object LOCK = new Object();
    private static a_2 defaultApp;

    public final Context b;
    public final FirebaseOptions c;
    public final ComponentRuntime d;
    private boolean deleted;

    private a_2(Context context, FirebaseOptions options) {
        this.b = context;
        this.c = options;
        this.d = new ComponentRuntime();
        // The database registrar's component: one FirebaseDatabase per database URL.
        this.d.add(h_2.class, new h_2(this));
    }

    /**
     * Called by FirebaseInitProvider before Application.onCreate, and by Phoenix.onCreate. Without
     * google_app_id nothing is set up and getInstance() throws later, as with the real library.
     */
    public static a_2 initializeApp(Context context) {
        synchronized (LOCK) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // One app per process; a test host that makes a new Application gets a fresh one.
            if (defaultApp != null && defaultApp.b == appContext) {
                return defaultApp;
            }
            FirebaseOptions options = FirebaseOptions.fromResource(context);
            if (options == null) {
                Log.w("FirebaseApp", "Default FirebaseApp failed to initialize because no default options were found.");
                return null;
            }
            defaultApp = new a_2(appContext, options);
            return defaultApp;
        }
    }

    public static a_2 b() {
        synchronized (LOCK) {
            if (defaultApp == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return defaultApp;
        }
    }

    public void a() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public void delete() {
        synchronized (LOCK) {
            deleted = true;
            if (defaultApp == this) {
                defaultApp = null;
            }
        }
    }
}
