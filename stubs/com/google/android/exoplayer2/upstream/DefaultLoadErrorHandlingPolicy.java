// Stand-in for ExoPlayer (not served): DefaultLoadErrorHandlingPolicy (MediaPlayer handles load errors).
package com.google.android.exoplayer2.upstream;

public class DefaultLoadErrorHandlingPolicy {
}
