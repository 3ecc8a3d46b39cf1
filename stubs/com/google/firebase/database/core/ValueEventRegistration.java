// Stand-in for the Firebase Realtime Database (service not available): ValueEventRegistration.
package com.google.firebase.database.core;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.core.view.QuerySpec;

public final class ValueEventRegistration extends EventRegistration {
    public final Repo repo;
    public final ValueEventListener eventListener;
    public final QuerySpec spec;

    public ValueEventRegistration(Repo repo, ValueEventListener eventListener, QuerySpec spec) {
        this.repo = repo;
        this.eventListener = eventListener;
        this.spec = spec;
    }

    @Override
    public QuerySpec getQuerySpec() {
        return spec;
    }

    @Override
    public void raise(DataSnapshot snapshot) {
        eventListener.onDataChange(snapshot);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueEventRegistration && ((ValueEventRegistration) o).eventListener.equals(eventListener)
                && ((ValueEventRegistration) o).repo.equals(repo) && ((ValueEventRegistration) o).spec.equals(spec);
    }

    @Override
    public int hashCode() {
        return (eventListener.hashCode() * 31 + repo.hashCode()) * 31 + spec.hashCode();
    }
}
