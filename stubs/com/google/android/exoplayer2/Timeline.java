// Stand-in for ExoPlayer (not served): Timeline, only passed to listeners.
package com.google.android.exoplayer2;

public class Timeline {
}
