// Stand-in for ExoPlayer (not served): DefaultHttpDataSourceFactory; keeps the user agent.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {
    public final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }
}
