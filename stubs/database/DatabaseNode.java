// Stand-in for the Firebase Realtime Database (service not available): database.DatabaseNode = DatabaseReference (obfuscated r7.d_2); writes go to the in-memory repo.
package database;

import database.core.Path;
import r7.d_2;
import w7.l_2;

public class DatabaseNode extends d_2 {

    public DatabaseNode(l_2 repo, Path path) {
        super(repo, path);
    }

    public DatabaseNode child(String pathString) {
        return new DatabaseNode(a, b.child(pathString));
    }

    public void setValue(Object value) {
        a.setValue(b, value);
    }

    public String getKey() {
        return b.getBack();
    }
}
