// Stand-in for a library-internal type that one of tasks.DispatchRunnable's kinds works on; only that
// class uses it. Holds just the members DispatchRunnable reads.
package menu;

public class MenuEvent {
}
