// Stand-in for ExoPlayer (not served): TrackGroupArray, only passed to listeners.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
