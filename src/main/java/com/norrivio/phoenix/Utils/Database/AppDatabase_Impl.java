/*
 * Room implementation of AppDatabase, at schema version 1. createOpenHelper builds the SQLite
 * helper whose delegate creates or drops the single user table. On open, the delegate hands the
 * database to Room's invalidation tracker. The tracker watches that table, so observers are
 * notified after writes. userDao is created lazily, once per database.
 */
package com.norrivio.phoenix.Utils.Database;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.user.data.AccountDao;
import app.user.data.UserDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Created on first userDao call; volatile for the double-checked lock below.
     */
    public volatile AccountDao userDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version that RoomOpenHelper compares with the version stored in the
        // file when deciding on create or migration.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            // The table the DAO's SQL reads and writes: one row per account, keyed by userID.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`userID` TEXT NOT NULL, `url` TEXT, `name` TEXT, "
                        + "`image_url` TEXT, `shortcut_maker` INTEGER NOT NULL, `callable` INTEGER NOT NULL, "
                        + "`user_cookies` TEXT, `is_owner` INTEGER NOT NULL, PRIMARY KEY(`userID`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Dropping and then calling createAllTables recreates an empty table; the rows are
                // lost.
                db.execSQL("DROP TABLE IF EXISTS `user`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the opened database and starts change tracking before any DAO query runs.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, "2ba523252db0e3cfbe601e8256d9771a", "8e8eb577a27d91fc4c79a7bcc4e28530");
        Context context = config.context;
        String name = config.name;
        // Fails early, before a helper is built with no context to open the file.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Names the only table, so writes to it invalidate observers of it.
        return new InvalidationTracker(this, "user");
    }

    @Override
    public void clearAllTables() {
        // Room throws here if called on the main thread, so this must run on a background thread.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction, and endTransaction in finally rolls it back if
            // the delete throws before setTransactionSuccessful.
            beginTransaction();
            db.execSQL("DELETE FROM `user`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public AccountDao userDao() {
        if (userDao != null) {
            return userDao;
        } else {
            synchronized (this) {
                if(userDao == null) {
                    userDao = new UserDaoImpl(this);
                }
                return userDao;
            }
        }
    }
}
