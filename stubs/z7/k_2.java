// Stand-in for the Firebase Realtime Database (service not available): z7.k_2 = Utilities; b(String) = parseUrl.
package z7;

import android.net.Uri;

import database.core.Path;

import r7.b_2;
import w7.RepoInfo;

public final class k_2 {
    private k_2() {
    }

    /**
     * The namespace is the "ns" query parameter when given, else the first label of the host.
     */
    public static e_2 b(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null || host.isEmpty()) {
            throw new b_2("Invalid Firebase Database url specified: " + url);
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
        return new e_2(new RepoInfo(host.toLowerCase(), namespace, secure), new Path(path));
    }
}
