// Stand-in for the Firebase Realtime Database (service not available): EventRegistration.
package com.google.firebase.database.core;

import java.util.concurrent.atomic.AtomicBoolean;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.core.view.QuerySpec;

public abstract class EventRegistration {
    public final AtomicBoolean zombied = new AtomicBoolean(false);
    /** The zombie listener. */
    public ZombieEventManager listener;
    public boolean isUserInitiated;

    public boolean isZombied() {
        return zombied.get();
    }

    public abstract QuerySpec getQuerySpec();

    /** Hands the value at getQuerySpec().path to the listener. */
    public abstract void raise(DataSnapshot snapshot);
}
