/*
 * Reads at most one user row flagged is_owner = 1 and maps it to an AccountEntity, or returns null
 * when no such row exists. call() gets the DAO from the shared database singleton and runs a raw
 * Room query on that DAO's database. It copies columns into the entity by name. The cursor and the
 * pooled query are released whether mapping succeeds or throws.
 */
package app.user.data;

import android.database.Cursor;

import com.norrivio.phoenix.Utils.Database.AppDatabase;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

/**
 * Loads the first owner user, or null if there is none.
 */
public final class OwnerUserQuery implements Callable {
    /**
     * One shared instance is enough because the class holds no state.
     */
    public static final OwnerUserQuery INSTANCE = new OwnerUserQuery();

    public OwnerUserQuery() {}

    @Override
    public final Object call() {
        UserDaoImpl dao = (UserDaoImpl) AppDatabase.INSTANCE.userDao();
        // The query has no ORDER BY, so when several rows have is_owner = 1, SQLite decides which
        // one comes back.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM USER WHERE is_owner = 1 LIMIT 1", 0);
        Cursor cursor = dao.database.query(query);
        AccountEntity user;
        try {
            int userIdCol = cursor.getColumnIndexOrThrow("userID");
            int urlCol = cursor.getColumnIndexOrThrow("url");
            int nameCol = cursor.getColumnIndexOrThrow("name");
            int imageUrlCol = cursor.getColumnIndexOrThrow("image_url");
            int shortcutMakerCol = cursor.getColumnIndexOrThrow("shortcut_maker");
            int callableCol = cursor.getColumnIndexOrThrow("callable");
            int userCookiesCol = cursor.getColumnIndexOrThrow("user_cookies");
            int isOwnerCol = cursor.getColumnIndexOrThrow("is_owner");
            if (cursor.moveToFirst()) {
                user = new AccountEntity();
                user.userId = cursor.getString(userIdCol);
                user.url = cursor.getString(urlCol);
                user.name = cursor.getString(nameCol);
                user.imageUrl = cursor.getString(imageUrlCol);
                user.shortcutMaker = cursor.getInt(shortcutMakerCol);
                // Any nonzero stored integer reads as true, so a stored 2 gives callable = true.
                user.callable = cursor.getInt(callableCol) != 0;
                user.userCookies = cursor.getString(userCookiesCol);
                user.isOwner = cursor.getInt(isOwnerCol) != 0;
            } else {
                user = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return user;
    }
}
