// Stand-in for the Firebase Realtime Database (service not available): the repo's context (DatabaseConfig); e = runLoop.
package w7;

import z7.b_2;

public final class DatabaseConfig {
    public final b_2 e = new b_2();
}
