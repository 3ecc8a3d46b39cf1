// Stand-in for the Firebase Realtime Database (service not available): r7.b_2 = DatabaseException.
package r7;

public class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
