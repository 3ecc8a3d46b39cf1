// Stand-in for the Firebase Realtime Database (service not available): w7.r0_2 = ZombieEventManager; b = the instance, a = registrations by registration.
package w7;

import java.util.HashMap;
import java.util.List;

public final class r0_2 {
    public static final r0_2 b = new r0_2();

    public final HashMap<g_2, List<g_2>> a = new HashMap<>();

    private r0_2() {
    }
}
