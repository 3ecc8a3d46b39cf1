// Stand-in for ExoPlayer (not served): readable alias of the player's release() (PeekDialog's player is closed through it).
package callback;

public interface DialogCallback {
    /** Player.release(): frees the player once its dialog is closed. */
    void onDialogClosed();
}
