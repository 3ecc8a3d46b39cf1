// Stand-in for a library-internal type that one of tasks.DispatchRunnable's kinds works on; only that
// class uses it. Holds just the members DispatchRunnable reads.
package surfaces;

import android.view.Surface;

import media.ResponseEvent;

public class SurfaceViewModel {
    public interface SurfaceListener {
        void onSurfaceChanged(Surface surface);

        void onEvent(ResponseEvent event);
    }

    public static class SurfaceEventHandler {
        public SurfaceListener listener;
    }
}
