// Stand-in for ExoPlayer (not served): m3.g0_2 = Timeline, only passed to listeners.
package m3;

public class g0_2 {
}
