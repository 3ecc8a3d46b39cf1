// Adapter: v0.s_2 is Room's RoomOpenHelper under its obfuscated name; a_2 is its Delegate.
package v0;

import androidx.room.RoomOpenHelper;

public class s_2 extends RoomOpenHelper {

    public s_2(i_2 config, a_2 delegate, String identityHash, String legacyHash) {
        super(config.config, delegate, identityHash, legacyHash);
    }

    /** RoomOpenHelper.Delegate */
    public abstract static class a_2 extends RoomOpenHelper.Delegate {
        public a_2(int version) {
            super(version);
        }
    }
}
