// Stand-in for the Firebase Realtime Database (service not available): ValueEventListener; the app's listener overrides nothing, so the method has an empty default.
package com.google.firebase.database;

public interface ValueEventListener {
    default void onDataChange(DataSnapshot snapshot) {
    }
}
