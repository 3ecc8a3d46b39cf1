// Stand-in for a library-internal type whose lambda R8 merged into tasks.DispatchRunnable; only that
// class uses it. Holds just the members DispatchRunnable reads.
package video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import media.SurfaceCallbackHolder;

public class VideoTextureHolder {
    public SurfaceTexture texture;
    public Surface surface;
    public SurfaceCallbackHolder.Callback callback;
}
