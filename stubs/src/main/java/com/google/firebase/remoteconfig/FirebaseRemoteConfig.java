// Stand-in for Firebase Remote Config (not served): the flat JSON object in <learnjava.data>/config.json.
package com.google.firebase.remoteconfig;

import java.nio.file.Files;
import java.nio.file.Path;
import org.json.JSONObject;

public class FirebaseRemoteConfig {
    private final JSONObject values;

    private FirebaseRemoteConfig(JSONObject values) {
        this.values = values;
    }

    public static FirebaseRemoteConfig getInstance() {
        try {
            Path file = Path.of(System.getProperty("learnjava.data", "stubs/data"), "config.json");
            return new FirebaseRemoteConfig(new JSONObject(Files.readString(file)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // "" when missing.
    public String getString(String key) {
        return values.optString(key);
    }

    // 0 when missing or not a number.
    public long getLong(String key) {
        return values.optLong(key);
    }
}
