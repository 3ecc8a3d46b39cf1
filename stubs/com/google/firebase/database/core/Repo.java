// Stand-in for the Firebase Realtime Database (service not available): Repo, kept in memory (nothing is sent anywhere); ctx is its context, which holds the run loop.
package com.google.firebase.database.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.database.DataSnapshot;

public final class Repo {
    public final RepoInfo repoInfo;
    public final DatabaseConfig ctx;
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<EventRegistration> registrations = new ArrayList<>();
    private final Handler eventTarget = new Handler(Looper.getMainLooper());

    public Repo(RepoInfo repoInfo) {
        this.repoInfo = repoInfo;
        this.ctx = new DatabaseConfig();
    }

    /** Registers the listener and raises the current value at its path, as the real repo does. */
    public void addEventCallback(EventRegistration registration) {
        synchronized (this) {
            registrations.add(registration);
        }
        raise(registration);
    }

    /** Drops the listener, as the real repo does when it is removed. */
    public synchronized void removeEventCallback(EventRegistration registration) {
        registrations.remove(registration);
    }

    /** A null value removes the node; maps become child nodes. Listeners above or below the path are told. */
    public void setValue(Path path, Object value) {
        List<EventRegistration> affected = new ArrayList<>();
        synchronized (this) {
            if (path.isEmpty()) {
                root.clear();
                if (value instanceof Map) {
                    root.putAll(copy((Map<?, ?>) value));
                }
            } else {
                Map<String, Object> parent = root;
                List<String> segments = path.segments();
                for (String segment : segments.subList(0, segments.size() - 1)) {
                    Object child = parent.get(segment);
                    if (!(child instanceof Map)) {
                        child = new LinkedHashMap<String, Object>();
                        parent.put(segment, child);
                    }
                    parent = cast(child);
                }
                if (value == null) {
                    parent.remove(path.getBack());
                } else {
                    parent.put(path.getBack(), value instanceof Map ? copy((Map<?, ?>) value) : value);
                }
            }
            for (EventRegistration registration : registrations) {
                Path listened = registration.getQuerySpec().path;
                if (listened.contains(path) || path.contains(listened)) {
                    affected.add(registration);
                }
            }
        }
        for (EventRegistration registration : affected) {
            raise(registration);
        }
    }

    /** The value at path (a copy for maps), or null when there is none. */
    public synchronized Object getValue(Path path) {
        Object node = root;
        for (String segment : path.segments()) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        if (node instanceof Map) {
            return ((Map<?, ?>) node).isEmpty() ? null : copy((Map<?, ?>) node);
        }
        return node;
    }

    private void raise(final EventRegistration registration) {
        final Path path = registration.getQuerySpec().path;
        final DataSnapshot snapshot = new DataSnapshot(path.getBack(), getValue(path));
        eventTarget.post(new Runnable() {
            @Override
            public void run() {
                registration.raise(snapshot);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }

    private static Map<String, Object> copy(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value != null) {
                result.put(String.valueOf(entry.getKey()), value instanceof Map ? copy((Map<?, ?>) value) : value);
            }
        }
        return result;
    }
}
