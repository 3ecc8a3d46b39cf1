// Stand-in for the Firebase Realtime Database (service not available): z7.e_2 = ParsedUrl; a = repoInfo, b = path.
package z7;

import database.core.Path;

import w7.RepoInfo;

public final class e_2 {
    public final RepoInfo a;
    public final Path b;

    public e_2(RepoInfo repoInfo, Path path) {
        this.a = repoInfo;
        this.b = path;
    }
}
