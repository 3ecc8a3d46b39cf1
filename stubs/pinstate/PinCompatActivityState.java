// Stand-in for the PIN-lock library (LolliPin, not served): pinstate.PinCompatActivityState = the static lifecycle listener of PinCompatActivity; the lock watches those screens while it is set.
package pinstate;

import applock.LockStorage;

public final class PinCompatActivityState {
    public static LockStorage cachedLock;

    private PinCompatActivityState() {
    }
}
