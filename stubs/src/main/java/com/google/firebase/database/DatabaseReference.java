// Stand-in for Firebase's DatabaseReference: a path in the tree of FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, Integer.MAX_VALUE);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, this.path + "/" + path);
    }

    public void keepSynced(boolean keepSynced) {
    }

    // Writes the value here (null removes it), saves database.json and tells the child listeners.
    public void setValue(Object value) {
        db.set(path, value);
    }
}
