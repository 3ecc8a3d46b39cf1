// Stand-in for ExoPlayer (not served): m3.w_2 = PlaybackParameters, only passed to listeners.
package m3;

public class w_2 {
}
