// Stand-in for ExoPlayer (not served): TrackSelectionArray, only passed to listeners.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
