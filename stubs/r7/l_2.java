// Stand-in for the Firebase Realtime Database (service not available): r7.l_2 = the Runnable that a query posts to the run loop to add an event registration to its repo.
package r7;

import w7.g_2;

public final class l_2 implements Runnable {
    public final d_2 a;
    public final g_2 b;

    public l_2(d_2 query, g_2 registration) {
        this.a = query;
        this.b = registration;
    }

    @Override
    public void run() {
        a.a.addEventCallback(b);
    }
}
