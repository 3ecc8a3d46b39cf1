// Stand-in for ExoPlayer (not served): m3.a_2 = BasePlayer, kept for its ListenerHolder (a_3).
package m3;

public abstract class a_2 {

    /** BasePlayer.ListenerHolder: wraps one Player.EventListener. */
    public static final class a_3 {
        public final z_2.a_2 a;

        public a_3(z_2.a_2 listener) {
            this.a = listener;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof a_3 && ((a_3) other).a.equals(a);
        }

        @Override
        public int hashCode() {
            return a.hashCode();
        }
    }
}
