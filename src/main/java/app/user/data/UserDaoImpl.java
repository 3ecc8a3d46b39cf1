/*
 * Implements the user-table DAO on a Room database. The constructor builds three statement
 * adapters that hold the SQL and the column binding for insert, delete and update. The query
 * methods acquire pooled RoomSQLiteQuery objects and map each cursor row to an AccountEntity by
 * column name. Writes run inside a transaction that is opened and closed on the same database. The
 * database field is public, and other query classes run their own raw queries through it. Booleans
 * travel as 1 and 0 in both directions, and null strings are bound as SQL NULL.
 */
package app.user.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import v0.l_2;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UserDaoImpl
  implements AccountDao
{
  /**
   * All three adapters compile their statements against this same database.
   */
  public final RoomDatabase database;
  public final l_2 insertAdapter;
  public final EntityDeletionOrUpdateAdapter<Object> deleteAdapter;
  public final EntityDeletionOrUpdateAdapter<Object> updateAdapter;
  
  public UserDaoImpl(RoomDatabase paramRoomDatabase)
  {
    this.database = paramRoomDatabase;
    this.insertAdapter = new l_2(paramRoomDatabase)
    {
      public String createQuery()
      {
        // With OR REPLACE, a row that conflicts on a unique constraint is deleted and replaced
        // instead of raising an error. The eight placeholders are bound by index in this column
        // order, so adding or reordering a column means renumbering bind().
        return "INSERT OR REPLACE INTO `user`(`userID`,`url`,`name`,`image_url`,`shortcut_maker`,`callable`,`user_cookies`,`is_owner`) VALUES (?,?,?,?,?,?,?,?)";
      }
      
      // Binds values in column order: strings as text or NULL, shortcutMaker widened to long, and
      // callable and isOwner as 1 or 0. For example, callable true and isOwner false bind 1 at
      // index 6 and 0 at index 8.
      public void bind(SupportSQLiteStatement paramSupportSQLiteStatement, Object paramObject)
      {
        AccountEntity accountEntity = (AccountEntity) paramObject;
        Object localObject1 = accountEntity.userId;
        if (localObject1 == null) {
          paramSupportSQLiteStatement.bindNull(1);
        } else {
          paramSupportSQLiteStatement.bindString(1, (String)localObject1);
        }
        localObject1 = accountEntity.url;
        if (localObject1 == null) {
          paramSupportSQLiteStatement.bindNull(2);
        } else {
          paramSupportSQLiteStatement.bindString(2, (String)localObject1);
        }
        localObject1 = accountEntity.name;
        if (localObject1 == null) {
          paramSupportSQLiteStatement.bindNull(3);
        } else {
          paramSupportSQLiteStatement.bindString(3, (String)localObject1);
        }
        localObject1 = accountEntity.imageUrl;
        if (localObject1 == null) {
          paramSupportSQLiteStatement.bindNull(4);
        } else {
          paramSupportSQLiteStatement.bindString(4, (String)localObject1);
        }
        paramSupportSQLiteStatement.bindLong(5, accountEntity.shortcutMaker);
        long l;
        if (accountEntity.callable) {
          l = 1L;
        } else {
          l = 0L;
        }
        paramSupportSQLiteStatement.bindLong(6, l);
        localObject1 = accountEntity.userCookies;
        if (localObject1 == null) {
          paramSupportSQLiteStatement.bindNull(7);
        } else {
          paramSupportSQLiteStatement.bindString(7, (String)localObject1);
        }
        // Starts at 1 and drops to 0 for a non-owner, which gives the same result as the if/else
        // used for callable.
        l = 1L;
        if (!accountEntity.isOwner) {
          l = 0L;
        }
        paramSupportSQLiteStatement.bindLong(8, l);
      }
    };
    // Deletes by userID only and ignores the entity's other fields. A null userId binds NULL, and
    // since `userID = NULL` is never true in SQL, nothing is deleted.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Object>(paramRoomDatabase)
    {
      public String createQuery()
      {
        return "DELETE FROM `user` WHERE `userID` = ?";
      }

      public void bind(SupportSQLiteStatement paramSupportSQLiteStatement, Object paramObject)
      {
        String localObject = ((AccountEntity) paramObject).userId;
        if (localObject == null) {
          paramSupportSQLiteStatement.bindNull(1);
        } else {
          paramSupportSQLiteStatement.bindString(1, localObject);
        }
      }
    };
    // Rewrites every column of the row whose userID matches. Unlike the insert, OR ABORT makes a
    // constraint conflict fail the statement with an exception instead of replacing rows.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Object>(paramRoomDatabase)
    {
      public String createQuery()
      {
        return "UPDATE OR ABORT `user` SET `userID` = ?,`url` = ?,`name` = ?,`image_url` = ?,`shortcut_maker` = ?,`callable` = ?,`user_cookies` = ?,`is_owner` = ? WHERE `userID` = ?";
      }
      
      public void bind(SupportSQLiteStatement paramSupportSQLiteStatement, Object paramObject)
      {
        AccountEntity accountEntity = (AccountEntity) paramObject;
        Object localObject1 = accountEntity.userId;
        if (localObject1 == null) {
          paramSupportSQLiteStatement.bindNull(1);
        } else {
          paramSupportSQLiteStatement.bindString(1, (String)localObject1);
        }
        localObject1 = accountEntity.url;
        if (localObject1 == null) {
          paramSupportSQLiteStatement.bindNull(2);
        } else {
          paramSupportSQLiteStatement.bindString(2, (String)localObject1);
        }
        localObject1 = accountEntity.name;
        if (localObject1 == null) {
          paramSupportSQLiteStatement.bindNull(3);
        } else {
          paramSupportSQLiteStatement.bindString(3, (String)localObject1);
        }
        localObject1 = accountEntity.imageUrl;
        if (localObject1 == null) {
          paramSupportSQLiteStatement.bindNull(4);
        } else {
          paramSupportSQLiteStatement.bindString(4, (String)localObject1);
        }
        paramSupportSQLiteStatement.bindLong(5, accountEntity.shortcutMaker);
        long l;
        if (accountEntity.callable) {
          l = 1L;
        } else {
          l = 0L;
        }
        paramSupportSQLiteStatement.bindLong(6, l);
        localObject1 = accountEntity.userCookies;
        if (localObject1 == null) {
          paramSupportSQLiteStatement.bindNull(7);
        } else {
          paramSupportSQLiteStatement.bindString(7, (String)localObject1);
        }
        l = 1L;
        if (!accountEntity.isOwner) {
          l = 0L;
        }
        paramSupportSQLiteStatement.bindLong(8, l);
        // The ninth placeholder is the WHERE key and takes the same userId as the first one. The
        // key column is therefore rewritten with its current value, so update can't move a row to
        // a new id.
        Object localitem = accountEntity.userId;
        if (localitem == null) {
          paramSupportSQLiteStatement.bindNull(9);
        } else {
          paramSupportSQLiteStatement.bindString(9, (String)localitem);
        }
      }
    };
  }
  
  public AccountEntity getUserById(String userId) {
    // The second argument to acquire is the placeholder count, and it must match the single ? in
    // the SQL.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE userID = ?", 1);
    // A null id binds NULL, which matches no row, so the method returns null.
    if (userId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, userId);
    }
    Cursor cursor = this.database.query(query);
    try {
      // Column indexes are resolved by name before any row is read, so the mapping doesn't depend
      // on the table's column order. A missing column throws IllegalArgumentException.
      int userIdCol = cursor.getColumnIndexOrThrow("userID");
      int urlCol = cursor.getColumnIndexOrThrow("url");
      int nameCol = cursor.getColumnIndexOrThrow("name");
      int imageUrlCol = cursor.getColumnIndexOrThrow("image_url");
      int shortcutMakerCol = cursor.getColumnIndexOrThrow("shortcut_maker");
      int callableCol = cursor.getColumnIndexOrThrow("callable");
      int userCookiesCol = cursor.getColumnIndexOrThrow("user_cookies");
      int isOwnerCol = cursor.getColumnIndexOrThrow("is_owner");
      AccountEntity result = null;
      // Only the first matching row is read, and any further rows with the same userID are
      // ignored.
      if (cursor.moveToFirst()) {
        AccountEntity user = new AccountEntity();
        user.userId = cursor.getString(userIdCol);
        user.url = cursor.getString(urlCol);
        user.name = cursor.getString(nameCol);
        user.imageUrl = cursor.getString(imageUrlCol);
        user.shortcutMaker = cursor.getInt(shortcutMakerCol);
        user.callable = cursor.getInt(callableCol) != 0;
        user.userCookies = cursor.getString(userCookiesCol);
        user.isOwner = cursor.getInt(isOwnerCol) != 0;
        result = user;
      }
      return result;
    } finally {
      // This runs after the return value is computed, so the cursor is closed and the query
      // returned to Room's pool on both normal exit and exception.
      cursor.close();
      query.release();
    }
  }
  
  /**
   * Returns every owner row as a new list in cursor order, possibly empty. Unlike OwnerUserQuery,
   * this query has no LIMIT.
   */
  public List<AccountEntity> getOwners() {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE is_owner = 1", 0);
    Cursor cursor = this.database.query(query);
    try {
      int userIdCol = cursor.getColumnIndexOrThrow("userID");
      int urlCol = cursor.getColumnIndexOrThrow("url");
      int nameCol = cursor.getColumnIndexOrThrow("name");
      int imageUrlCol = cursor.getColumnIndexOrThrow("image_url");
      int shortcutMakerCol = cursor.getColumnIndexOrThrow("shortcut_maker");
      int callableCol = cursor.getColumnIndexOrThrow("callable");
      int userCookiesCol = cursor.getColumnIndexOrThrow("user_cookies");
      int isOwnerCol = cursor.getColumnIndexOrThrow("is_owner");
      // Sizing the list from getCount means it doesn't grow during the loop.
      ArrayList<AccountEntity> list = new ArrayList<>(cursor.getCount());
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
      return list;
    } finally {
      cursor.close();
      query.release();
    }
  }
  
  /**
   * Writes one row in its own transaction, so a failure partway through leaves the table
   * unchanged.
   */
  public void insert(AccountEntity user) {
    // Same order as update: setTransactionSuccessful() is reached only after the statement
    // executes without throwing, while endTransaction() always runs in the finally block.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      l_2 adapter = this.insertAdapter;
      SupportSQLiteStatement statement = adapter.acquire();
      try {
        adapter.bind(statement, user);
        statement.executeInsert();
      } catch (Throwable e) {
        adapter.release(statement);
        throw e;
      }
      // Free the adapter's cached statement for reuse
      if (statement == adapter.stmt) {
        adapter.lock.set(false);
      }
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
  
  /**
   * Same transaction sequence as insert. A thrown exception skips setTransactionSuccessful() but
   * not endTransaction().
   */
  public void update(AccountEntity user) {
    // Room's check runs before the transaction starts, so a forbidden calling context throws
    // without leaving a transaction open.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // handle binds the entity and executes the UPDATE. Its affected-row count isn't used, so
      // updating a userID that has no row silently changes nothing.
      this.updateAdapter.handle(user);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
