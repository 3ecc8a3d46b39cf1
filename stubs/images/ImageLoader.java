// Stand-in for a library-internal type that one of tasks.DispatchRunnable's kinds works on; only that
// class uses it. Holds just the members DispatchRunnable reads.
package images;

public class ImageLoader {
    public static class ImageLoadHandler {
        public volatile boolean cancelled;
        public Object result;
    }

    public interface ImageLoadRequest {
        void deliver(Object result);
    }
}
