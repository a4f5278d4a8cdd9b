// Stand-in for Firebase's UserInfo.
package com.google.firebase.auth;

public interface UserInfo {
    String getUid();

    String getDisplayName();
}
