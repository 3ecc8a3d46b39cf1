// Stand-in for ExoPlayer (not served): s4.i_2 = TrackSelectionArray, only passed to listeners.
package s4;

public class i_2 {
}
