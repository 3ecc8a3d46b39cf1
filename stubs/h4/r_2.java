// Stand-in for ExoPlayer (not served): h4.r_2 = TrackGroupArray, only passed to listeners.
package h4;

public class r_2 {
}
