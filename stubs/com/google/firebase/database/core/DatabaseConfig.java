// Stand-in for the Firebase Realtime Database (service not available): the repo's context (DatabaseConfig) with its run loop.
package com.google.firebase.database.core;

import com.google.firebase.database.core.utilities.DefaultRunLoop;

public final class DatabaseConfig {
    public final DefaultRunLoop runLoop = new DefaultRunLoop();
}
