// Stand-in for ExoPlayer (not served): r3.e_2 = DefaultExtractorsFactory (MediaPlayer picks the container itself).
package r3;

public class e_2 {
}
