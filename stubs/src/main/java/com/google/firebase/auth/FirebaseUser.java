// Stand-in for Firebase's FirebaseUser: a uid and a display name; it is its own provider data.
package com.google.firebase.auth;

import java.util.List;

public class FirebaseUser implements UserInfo {
    private final String uid;
    private final String displayName;

    FirebaseUser(String uid, String displayName) {
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<? extends UserInfo> getProviderData() {
        return List.of(this);
    }
}
