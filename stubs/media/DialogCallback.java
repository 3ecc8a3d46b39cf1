// Stand-in for a library-internal type that one of tasks.DispatchRunnable's kinds works on; only that
// class uses it. Holds just the members DispatchRunnable reads.
package media;

import android.view.Surface;

public interface DialogCallback extends SurfaceCallbackHolder.Callback {
    void onSurfaceAvailable(Surface surface);
}
