// Stand-in for the Firebase Realtime Database (service not available): FirebaseDatabase, one in-memory repo per database URL.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.RepoInfo;

public class FirebaseDatabase {
    public final FirebaseApp app;
    public final RepoInfo repoInfo;
    private Repo repo;

    public FirebaseDatabase(FirebaseApp app, RepoInfo repoInfo) {
        this.app = app;
        this.repoInfo = repoInfo;
    }

    private synchronized Repo repo() {
        if (repo == null) {
            repo = new Repo(repoInfo);
        }
        return repo;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(repo(), new Path(path));
    }
}
