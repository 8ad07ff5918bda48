/* Stand-in for the Firebase Realtime Database client, which no public registry serves: one in-process JSON tree, only the members this app calls. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    private String[] segments() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }

    /** Writes value (null removes the node), creating the parents on the way. */
    public void setValue(Object value) {
        synchronized (database) {
            String[] names = segments();
            JsonObject node = database.root;
            for (int i = 0; i < names.length - 1; i++) {
                if (!(node.get(names[i]) instanceof JsonObject)) node.add(names[i], new JsonObject());
                node = node.getAsJsonObject(names[i]);
            }
            if (value == null) node.remove(names[names.length - 1]);
            else node.add(names[names.length - 1], new Gson().toJsonTree(value));
        }
    }

    /** Reads the node once and answers on the main looper. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node;
        synchronized (database) {
            node = database.root;
            for (String name : segments()) {
                node = node instanceof JsonObject ? ((JsonObject) node).get(name) : null;
            }
            node = node == null ? null : node.deepCopy();
        }
        JsonElement snapshot = node;
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(snapshot)));
    }
}
