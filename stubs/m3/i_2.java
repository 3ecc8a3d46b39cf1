// Stand-in for ExoPlayer (not served): m3.i_2 = ExoPlayerFactory; the player plays through android.media.MediaPlayer.
package m3;

import android.content.Context;

public final class i_2 {
    private i_2() {
    }

    /** newSimpleInstance(context). */
    public static f0_2 a(Context context) {
        return new f0_2(context);
    }
}
