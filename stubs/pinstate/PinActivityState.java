// Stand-in for the PIN-lock library (LolliPin, not served): pinstate.PinActivityState = the static lifecycle listener of PinActivity; the lock watches those screens while it is set.
package pinstate;

import applock.LockStorage;

public final class PinActivityState {
    public static LockStorage cachedLock;

    private PinActivityState() {
    }
}
