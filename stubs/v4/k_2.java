// Stand-in for ExoPlayer (not served): v4.k_2 = DefaultHttpDataSourceFactory; keeps the user agent.
package v4;

public class k_2 {
    public final String a;

    public k_2(String userAgent) {
        this.a = userAgent;
    }
}
