// Stand-in for a library-internal type whose lambda R8 merged into tasks.DispatchRunnable; only that
// class uses it. Holds just the members DispatchRunnable reads.
package items;

import media.ResponseEvent;

public class ItemHolder {
    public interface ResponseListener {
        void onResponse(ResponseEvent event);
    }

    public static class ItemSelector {
        public ResponseListener listener;
    }
}
