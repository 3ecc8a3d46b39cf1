// Stand-in for ExoPlayer (not served): PlaybackParameters, only passed to listeners.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
