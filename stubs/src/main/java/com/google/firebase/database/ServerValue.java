// Stand-in for Firebase's ServerValue: setValue writes TIMESTAMP as the current time in ms.
package com.google.firebase.database;

import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Map.of(".sv", "timestamp");
}
