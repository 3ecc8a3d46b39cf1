// Stand-in for ExoPlayer (not served): h4.k_2 = ExtractorMediaSource (progressive media at a URI).
package h4;

import android.net.Uri;

public class k_2 {
    public final Uri a;
    public final v4.k_2 b;

    public k_2(Uri uri, v4.k_2 dataSourceFactory, r3.e_2 extractorsFactory, v4.l_2 loadErrorHandlingPolicy,
               String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag) {
        this.a = uri;
        this.b = dataSourceFactory;
    }
}
