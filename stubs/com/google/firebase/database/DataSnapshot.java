// Stand-in for the Firebase Realtime Database (service not available): DataSnapshot, the key and value at a path when an event is raised.
package com.google.firebase.database;

public final class DataSnapshot {
    private final String key;
    private final Object value;

    public DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public boolean exists() {
        return value != null;
    }
}
