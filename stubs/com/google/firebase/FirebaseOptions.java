// Stand-in for Firebase (service not available): FirebaseOptions, read from the google-services string resources as the real plugin setup does.
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public final class FirebaseOptions {
    public final String applicationId;
    public final String apiKey;
    public final String databaseUrl;
    public final String gaTrackingId;
    public final String gcmSenderId;
    public final String storageBucket;
    public final String projectId;

    public FirebaseOptions(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
                           String gcmSenderId, String storageBucket, String projectId) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.databaseUrl = databaseUrl;
        this.gaTrackingId = gaTrackingId;
        this.gcmSenderId = gcmSenderId;
        this.storageBucket = storageBucket;
        this.projectId = projectId;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    /**
     * Returns null when google_app_id is missing, as the real reader does.
     */
    public static FirebaseOptions fromResource(Context context) {
        String applicationId = getString(context, "google_app_id");
        if (TextUtils.isEmpty(applicationId)) {
            return null;
        }
        return new FirebaseOptions(applicationId, getString(context, "google_api_key"),
                getString(context, "firebase_database_url"), getString(context, "ga_trackingId"),
                getString(context, "gcm_defaultSenderId"), getString(context, "google_storage_bucket"),
                getString(context, "project_id"));
    }

    private static String getString(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : resources.getString(id);
    }
}
