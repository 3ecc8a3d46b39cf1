// Stand-in for Firebase (service not available): ComponentRuntime, the per-app map of components.
package com.google.firebase.components;

import java.util.HashMap;
import java.util.Map;

public final class ComponentRuntime {
    private final Map<Class<?>, Object> components = new HashMap<>();

    public synchronized <T> void add(Class<T> type, T component) {
        components.put(type, component);
    }

    public synchronized <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }
}
