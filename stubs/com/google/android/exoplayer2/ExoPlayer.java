// Stand-in for ExoPlayer (not served): ExoPlayer, with release() only (PeekDialog's player is closed through it).
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
    /** Frees the player once its dialog or screen is closed. */
    void release();
}
