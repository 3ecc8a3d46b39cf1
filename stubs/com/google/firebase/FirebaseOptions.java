// Stand-in for Firebase (service not available): FirebaseOptions, read from the google-services string resources as the real plugin setup does.
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * Field names are the ones the app's inlined code reads: c = database URL, g = project id.
 */
public final class FirebaseOptions {
    public final String a;
    public final String b;
    public final String c;
    public final String d;
    public final String e;
    public final String f;
    public final String g;

    public FirebaseOptions(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
                           String gcmSenderId, String storageBucket, String projectId) {
        this.a = applicationId;
        this.b = apiKey;
        this.c = databaseUrl;
        this.d = gaTrackingId;
        this.e = gcmSenderId;
        this.f = storageBucket;
        this.g = projectId;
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
