// Stand-in for a library-internal type whose lambda R8 merged into tasks.DispatchRunnable; only that
// class uses it. Holds just the members DispatchRunnable reads.
package media;

public interface RequestDispatcher {
    void dispatch(NetworkRequest request) throws RequestException;
}
