// Stand-in for the Firebase Realtime Database (service not available): QueryParams; the app only uses plain references, so only the default (no ordering, no limits) exists.
package com.google.firebase.database.core.view;

public final class QueryParams {
    public static final QueryParams DEFAULT = new QueryParams();

    private QueryParams() {
    }

    public boolean isDefault() {
        return this == DEFAULT;
    }
}
