// Stand-in for the Firebase Realtime Database (service not available): r7.d_2 = DatabaseReference as the app's inlined query code reads it; a = repo, b = path, c = query params. The reference's methods are in database.DatabaseNode.
package r7;

import b8.QueryParams;
import database.core.Path;
import w7.l_2;

public class d_2 {
    public final l_2 a;
    public final Path b;
    public final QueryParams c;

    public d_2(l_2 repo, Path path) {
        this.a = repo;
        this.b = path;
        this.c = QueryParams.DEFAULT;
    }
}
