// Stand-in for the Firebase Realtime Database (service not available): r7.h_2 = FirebaseDatabaseComponent; a(RepoInfo) = get, one FirebaseDatabase per database.
package r7;

import com.google.firebase.a_2;

import java.util.HashMap;
import java.util.Map;

import w7.RepoInfo;

public class h_2 {
    private final a_2 app;
    private final Map<RepoInfo, g_2> instances = new HashMap<>();

    public h_2(a_2 app) {
        this.app = app;
    }

    public synchronized g_2 a(RepoInfo repoInfo) {
        g_2 database = instances.get(repoInfo);
        if (database == null) {
            database = new g_2(app, repoInfo);
            instances.put(repoInfo, database);
        }
        return database;
    }
}
