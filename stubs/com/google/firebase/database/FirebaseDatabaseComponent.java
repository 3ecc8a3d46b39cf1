// Stand-in for the Firebase Realtime Database (service not available): FirebaseDatabaseComponent; get(RepoInfo) gives one FirebaseDatabase per database.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.core.RepoInfo;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabaseComponent {
    private final FirebaseApp app;
    private final Map<RepoInfo, FirebaseDatabase> instances = new HashMap<>();

    public FirebaseDatabaseComponent(FirebaseApp app) {
        this.app = app;
    }

    public synchronized FirebaseDatabase get(RepoInfo repoInfo) {
        FirebaseDatabase database = instances.get(repoInfo);
        if (database == null) {
            database = new FirebaseDatabase(app, repoInfo);
            instances.put(repoInfo, database);
        }
        return database;
    }
}
