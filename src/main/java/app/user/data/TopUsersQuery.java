/*
 * Reads up to three user rows not flagged as owner, highest shortcut_maker first, and maps each
 * one to an AccountEntity in cursor order. call() gets the DAO from the shared database singleton
 * and queries its database directly. The result is always a list, empty when no non-owner rows
 * exist. The cursor and the pooled query are released even if mapping throws.
 */
package app.user.data;

import android.database.Cursor;

import com.norrivio.phoenix.Utils.Database.AppDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

/**
 * Loads up to three non-owner users with the highest shortcut_maker value.
 */
public final class TopUsersQuery implements Callable {
    public static final TopUsersQuery INSTANCE = new TopUsersQuery();

    public TopUsersQuery() {}

    @Override
    public final Object call() {
        UserDaoImpl dao = (UserDaoImpl) AppDatabase.INSTANCE.userDao();
        // For example, non-owner shortcut_maker values 5, 9, 2, 9 and 7 return the rows with 9, 9
        // and 7. The query doesn't fix the order between the two rows with 9.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM USER WHERE is_owner = 0 ORDER BY shortcut_maker DESC LIMIT 3", 0);
        Cursor cursor = dao.database.query(query);
        ArrayList list;
        try {
            int userIdCol = cursor.getColumnIndexOrThrow("userID");
            int urlCol = cursor.getColumnIndexOrThrow("url");
            int nameCol = cursor.getColumnIndexOrThrow("name");
            int imageUrlCol = cursor.getColumnIndexOrThrow("image_url");
            int shortcutMakerCol = cursor.getColumnIndexOrThrow("shortcut_maker");
            int callableCol = cursor.getColumnIndexOrThrow("callable");
            int userCookiesCol = cursor.getColumnIndexOrThrow("user_cookies");
            int isOwnerCol = cursor.getColumnIndexOrThrow("is_owner");
            // The list is presized to the row count, which the LIMIT caps at three.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AccountEntity user = new AccountEntity();
                user.userId = cursor.getString(userIdCol);
                user.url = cursor.getString(urlCol);
                user.name = cursor.getString(nameCol);
                user.imageUrl = cursor.getString(imageUrlCol);
                user.shortcutMaker = cursor.getInt(shortcutMakerCol);
                user.callable = cursor.getInt(callableCol) != 0;
                user.userCookies = cursor.getString(userCookiesCol);
                user.isOwner = cursor.getInt(isOwnerCol) != 0;
                list.add(user);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }
}
