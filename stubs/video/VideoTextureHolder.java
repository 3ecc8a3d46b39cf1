// Stand-in for a library-internal type that one of tasks.DispatchRunnable's kinds works on; only that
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
