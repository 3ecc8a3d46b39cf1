// Stand-in for the Firebase Realtime Database (service not available): Query as the app's inlined listener code reads it (repo, path, params), and the Runnable it posts to the run loop to add an event registration to its repo.
package com.google.firebase.database;

import com.google.firebase.database.core.EventRegistration;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.view.QueryParams;

public class Query {
    public final Repo repo;
    public final Path path;
    public final QueryParams params;

    public Query(Repo repo, Path path) {
        this.repo = repo;
        this.path = path;
        this.params = QueryParams.DEFAULT;
    }

    public static final class AddEventCallback implements Runnable {
        public final Query query;
        public final EventRegistration registration;

        public AddEventCallback(Query query, EventRegistration registration) {
            this.query = query;
            this.registration = registration;
        }

        @Override
        public void run() {
            query.repo.addEventCallback(registration);
        }
    }
}
