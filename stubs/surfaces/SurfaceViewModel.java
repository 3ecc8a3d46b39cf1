// Stand-in for a library-internal type whose lambda R8 merged into tasks.DispatchRunnable; only that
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
