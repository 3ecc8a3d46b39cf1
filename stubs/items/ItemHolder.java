// Stand-in for a library-internal type that one of tasks.DispatchRunnable's kinds works on; only that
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
