// Stand-in for ExoPlayer (not served): v4.l_2 = DefaultLoadErrorHandlingPolicy (MediaPlayer handles load errors).
package v4;

public class l_2 {
}
