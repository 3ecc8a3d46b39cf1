// Stand-in for the Firebase Realtime Database (service not available): QuerySpec.
package com.google.firebase.database.core.view;

import com.google.firebase.database.core.Path;

public final class QuerySpec {
    public final Path path;
    public final QueryParams params;

    public QuerySpec(Path path, QueryParams params) {
        this.path = path;
        this.params = params;
    }

    public static QuerySpec defaultQueryAtPath(Path path) {
        return new QuerySpec(path, QueryParams.DEFAULT);
    }

    public Path getPath() {
        return path;
    }

    public boolean isDefault() {
        return params.isDefault();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuerySpec && ((QuerySpec) o).path.equals(path) && ((QuerySpec) o).params.equals(params);
    }

    @Override
    public int hashCode() {
        return 31 * path.hashCode() + params.hashCode();
    }
}
