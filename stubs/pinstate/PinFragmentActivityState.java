// Stand-in for the PIN-lock library (LolliPin, not served): pinstate.PinFragmentActivityState = the static lifecycle listener of PinFragmentActivity; the lock watches those screens while it is set.
package pinstate;

import applock.LockStorage;

public final class PinFragmentActivityState {
    public static LockStorage cachedLock;

    private PinFragmentActivityState() {
    }
}
