// Stand-in for ExoPlayer (not served): m3.z_2 = Player; a_2 = Player.EventListener (all callbacks default to no-ops).
package m3;

public interface z_2 {

    interface a_2 {
        /** onTimelineChanged */
        default void B(g0_2 timeline, Object manifest, int reason) {
        }

        /** onTracksChanged */
        default void m(h4.r_2 trackGroups, s4.i_2 trackSelections) {
        }

        /** onLoadingChanged */
        default void A(boolean isLoading) {
        }

        /** onPlayerStateChanged: 1 idle, 2 buffering, 3 ready, 4 ended */
        default void i(boolean playWhenReady, int playbackState) {
        }

        /** onRepeatModeChanged */
        default void l(int repeatMode) {
        }

        /** onShuffleModeEnabledChanged */
        default void k(boolean shuffleModeEnabled) {
        }

        /** onPlayerError */
        default void s(h_2 error) {
        }

        /** onPositionDiscontinuity */
        default void o(int reason) {
        }

        /** onPlaybackParametersChanged */
        default void t(w_2 playbackParameters) {
        }

        /** onSeekProcessed */
        default void c() {
        }
    }
}
