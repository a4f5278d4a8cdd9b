// Stand-in for Firebase Authentication (not served): the signed-in user is named by the system
// properties learnjava.user.uid and learnjava.user.name.
package com.google.firebase.auth;

public class FirebaseAuth {
    public static FirebaseAuth getInstance() {
        return new FirebaseAuth();
    }

    // null when learnjava.user.uid is unset.
    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("learnjava.user.uid");
        return uid == null ? null : new FirebaseUser(uid, System.getProperty("learnjava.user.name"));
    }
}
