// Stand-in for the Firebase Realtime Database (service not available): w7.g_2 = EventRegistration; a = zombied, b = zombie listener, c = isUserInitiated, g() = isZombied.
package w7;

import java.util.concurrent.atomic.AtomicBoolean;

import b8.j_2;
import r7.DataSnapshot;

public abstract class g_2 {
    public final AtomicBoolean a = new AtomicBoolean(false);
    public r0_2 b;
    public boolean c;

    public boolean g() {
        return a.get();
    }

    public abstract j_2 getQuerySpec();

    /** Hands the value at getQuerySpec().a to the listener. */
    public abstract void raise(DataSnapshot snapshot);
}
