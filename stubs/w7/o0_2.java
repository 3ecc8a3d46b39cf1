// Stand-in for the Firebase Realtime Database (service not available): w7.o0_2 = ValueEventRegistration; d = repo, e = listener, f = query spec.
package w7;

import b8.j_2;
import r7.DataSnapshot;
import r7.o_2;

public final class o0_2 extends g_2 {
    public final l_2 d;
    public final o_2 e;
    public final j_2 f;

    public o0_2(l_2 repo, o_2 listener, j_2 spec) {
        this.d = repo;
        this.e = listener;
        this.f = spec;
    }

    @Override
    public j_2 getQuerySpec() {
        return f;
    }

    @Override
    public void raise(DataSnapshot snapshot) {
        e.onDataChange(snapshot);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof o0_2 && ((o0_2) o).e.equals(e) && ((o0_2) o).d.equals(d) && ((o0_2) o).f.equals(f);
    }

    @Override
    public int hashCode() {
        return (e.hashCode() * 31 + d.hashCode()) * 31 + f.hashCode();
    }
}
