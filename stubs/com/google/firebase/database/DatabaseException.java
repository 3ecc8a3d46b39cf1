// Stand-in for the Firebase Realtime Database (service not available): DatabaseException.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
