/*
 * Defers a single-user lookup: the id is fixed at construction, and call() delegates to
 * getUserById, returning the entity or null when no row matches.
 */
package app.user.data;

import com.norrivio.phoenix.Utils.Database.AppDatabase;

import java.util.concurrent.Callable;

/**
 * Looks up a user by id.
 */
public final class UserIdQuery implements Callable {
    public final String userId;

    public UserIdQuery(String userId) {
        this.userId = userId;
    }

    @Override
    public final Object call() {
        return ((UserDaoImpl) AppDatabase.INSTANCE.userDao()).getUserById(userId);
    }
}
