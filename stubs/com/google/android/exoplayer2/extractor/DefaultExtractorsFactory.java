// Stand-in for ExoPlayer (not served): DefaultExtractorsFactory (MediaPlayer picks the container itself).
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
