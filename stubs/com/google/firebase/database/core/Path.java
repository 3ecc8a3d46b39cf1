// Stand-in for the Firebase Realtime Database (service not available): Path, a slash-separated location in the database tree.
package com.google.firebase.database.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Path {
    public static final Path EMPTY = new Path("");

    private final List<String> segments;

    public Path(String path) {
        List<String> list = new ArrayList<>();
        for (String segment : path.split("/", -1)) {
            if (!segment.isEmpty()) {
                list.add(segment);
            }
        }
        this.segments = Collections.unmodifiableList(list);
    }

    private Path(List<String> segments) {
        this.segments = Collections.unmodifiableList(segments);
    }

    public boolean isEmpty() {
        return segments.isEmpty();
    }

    public List<String> segments() {
        return segments;
    }

    public Path child(String childPath) {
        List<String> list = new ArrayList<>(segments);
        list.addAll(new Path(childPath).segments);
        return new Path(list);
    }

    /** The last segment, or null at the root. */
    public String getBack() {
        return segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }

    /** True when this path is other or one of its ancestors. */
    public boolean contains(Path other) {
        return other.segments.size() >= segments.size() && other.segments.subList(0, segments.size()).equals(segments);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Path && ((Path) o).segments.equals(segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return isEmpty() ? "/" : "/" + String.join("/", segments);
    }
}
