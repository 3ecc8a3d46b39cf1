// Stand-in for the Firebase Realtime Database (service not available): r7.g_2 = FirebaseDatabase, one in-memory repo per database URL; a(String) = getReference.
package r7;

import com.google.firebase.a_2;

import database.DatabaseNode;
import database.core.Path;
import w7.RepoInfo;
import w7.l_2;

public class g_2 {
    public final a_2 app;
    public final RepoInfo repoInfo;
    private l_2 repo;

    public g_2(a_2 app, RepoInfo repoInfo) {
        this.app = app;
        this.repoInfo = repoInfo;
    }

    private synchronized l_2 repo() {
        if (repo == null) {
            repo = new l_2(repoInfo);
        }
        return repo;
    }

    public d_2 a(String path) {
        return getReference(path);
    }

    public DatabaseNode getReference(String path) {
        return new DatabaseNode(repo(), new Path(path));
    }
}
