// Stand-in for the Firebase Realtime Database (service not available): ZombieEventManager; the registrations by registration.
package com.google.firebase.database.core;

import java.util.HashMap;
import java.util.List;

public final class ZombieEventManager {
    private static final ZombieEventManager defaultInstance = new ZombieEventManager();

    public final HashMap<EventRegistration, List<EventRegistration>> globalEventRegistrations = new HashMap<>();

    private ZombieEventManager() {
    }

    public static ZombieEventManager getInstance() {
        return defaultInstance;
    }
}
