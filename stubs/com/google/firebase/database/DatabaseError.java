/* Stand-in for the Firebase Realtime Database client, which no public registry serves: one in-process JSON tree, only the members this app calls. */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
