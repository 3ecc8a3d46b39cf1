// Stand-in for Firebase (service not available): FirebaseApp, with getInstance, checkNotDeleted, getOptions and get(component).
package com.google.firebase;

import android.content.Context;
import android.util.Log;

import com.google.firebase.components.ComponentRuntime;

import com.google.firebase.database.FirebaseDatabaseComponent;

public class FirebaseApp {
    private static final Object LOCK = new Object();
    private static FirebaseApp defaultApp;

    public final Context applicationContext;
    public final FirebaseOptions options;
    public final ComponentRuntime componentRuntime;
    private boolean deleted;

    private FirebaseApp(Context context, FirebaseOptions options) {
        this.applicationContext = context;
        this.options = options;
        this.componentRuntime = new ComponentRuntime();
        // The database registrar's component: one FirebaseDatabase per database URL.
        this.componentRuntime.add(FirebaseDatabaseComponent.class, new FirebaseDatabaseComponent(this));
    }

    /**
     * Called by FirebaseInitProvider before Application.onCreate, and by Phoenix.onCreate. Without
     * google_app_id nothing is set up and getInstance() throws later, as with the real library.
     */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // One app per process; a test host that makes a new Application gets a fresh one.
            if (defaultApp != null && defaultApp.applicationContext == appContext) {
                return defaultApp;
            }
            FirebaseOptions options = FirebaseOptions.fromResource(context);
            if (options == null) {
                Log.w("FirebaseApp", "Default FirebaseApp failed to initialize because no default options were found.");
                return null;
            }
            defaultApp = new FirebaseApp(appContext, options);
            return defaultApp;
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            if (defaultApp == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return defaultApp;
        }
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public FirebaseOptions getOptions() {
        checkNotDeleted();
        return options;
    }

    public <T> T get(Class<T> type) {
        checkNotDeleted();
        return componentRuntime.get(type);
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
