// Stand-in for the Firebase Realtime Database (service not available): DatabaseReference; writes go to the in-memory repo.
package com.google.firebase.database;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;

public class DatabaseReference extends Query {

    public DatabaseReference(Repo repo, Path path) {
        super(repo, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(repo, path.child(pathString));
    }

    public void setValue(Object value) {
        repo.setValue(path, value);
    }

    public String getKey() {
        return path.getBack();
    }
}
