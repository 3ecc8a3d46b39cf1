// Stand-in for the Firebase Realtime Database (service not available): r7.o_2 = ValueEventListener; the app's listener overrides nothing, so the method has an empty default.
package r7;

public interface o_2 {
    default void onDataChange(DataSnapshot snapshot) {
    }
}
