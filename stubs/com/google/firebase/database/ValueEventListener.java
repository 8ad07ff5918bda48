/* Stand-in for the Firebase Realtime Database client, which no public registry serves: one in-process JSON tree, only the members this app calls. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
