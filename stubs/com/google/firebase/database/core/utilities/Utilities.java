// Stand-in for the Firebase Realtime Database (service not available): Utilities, with parseUrl.
package com.google.firebase.database.core.utilities;

import android.net.Uri;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.RepoInfo;

public final class Utilities {
    private Utilities() {
    }

    /**
     * The namespace is the "ns" query parameter when given, else the first label of the host.
     */
    public static ParsedUrl parseUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null || host.isEmpty()) {
            throw new DatabaseException("Invalid Firebase Database url specified: " + url);
        }
        boolean secure = scheme.equals("https") || scheme.equals("wss");
        String namespace = uri.getQueryParameter("ns");
        if (namespace == null) {
            namespace = host.split("\\.", -1)[0].toLowerCase();
        }
        if (uri.getPort() != -1) {
            host = host + ":" + uri.getPort();
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        return new ParsedUrl(new RepoInfo(host.toLowerCase(), namespace, secure), new Path(path));
    }
}
