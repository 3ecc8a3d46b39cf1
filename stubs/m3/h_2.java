// Stand-in for ExoPlayer (not served): m3.h_2 = ExoPlaybackException.
package m3;

public class h_2 extends Exception {
    public h_2(String message) {
        super(message);
    }

    public h_2(Throwable cause) {
        super(cause);
    }
}
