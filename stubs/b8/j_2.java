// Stand-in for the Firebase Realtime Database (service not available): b8.j_2 = QuerySpec; a = path, a(Path) = defaultQueryAtPath, b() = isDefault.
package b8;

import database.core.Path;

public final class j_2 {
    public final Path a;
    public final QueryParams params;

    public j_2(Path path, QueryParams params) {
        this.a = path;
        this.params = params;
    }

    public static j_2 a(Path path) {
        return new j_2(path, QueryParams.DEFAULT);
    }

    public boolean b() {
        return params.isDefault();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof j_2 && ((j_2) o).a.equals(a) && ((j_2) o).params.equals(params);
    }

    @Override
    public int hashCode() {
        return 31 * a.hashCode() + params.hashCode();
    }
}
