// Stand-in for Firebase Realtime Database (not served): the JSON tree of <learnjava.data>/database.json,
// held in memory and saved back after each write.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Path file;
    Object root; // Map, List, Long, Double, Boolean, String or null
    final Map<ChildEventListener, Runnable> watches = new LinkedHashMap<>(); // run after each write

    private FirebaseDatabase(String dir) {
        file = Path.of(dir, "database.json");
        try {
            root = tree(new JSONTokener(Files.readString(file)).nextValue());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a new instance, rereading database.json, whenever learnjava.data names another
     * folder; the real getInstance connects to the service instead of reading a file.
     */
    public static synchronized FirebaseDatabase getInstance() {
        String dir = System.getProperty("learnjava.data", "stubs/data");
        if (instance == null || !instance.file.equals(Path.of(dir, "database.json"))) {
            instance = new FirebaseDatabase(dir);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void set(String path, Object value) {
        root = with(root, path.isEmpty() ? new String[0] : path.split("/"), 0, tree(value));
        try {
            Files.writeString(file, new JSONObject(root == null ? Map.of() : (Map<?, ?>) root).toString(2));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        watches.values().forEach(Runnable::run);
    }

    // Returns node with value put at path[i..]: a copy, so values already handed out stay as they were.
    private static Object with(Object node, String[] path, int i, Object value) {
        if (i == path.length) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (node instanceof Map<?, ?> m) {
            m.forEach((k, v) -> map.put((String) k, v));
        }
        Object child = with(map.get(path[i]), path, i + 1, value);
        if (child == null) {
            map.remove(path[i]);
        } else {
            map.put(path[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    // Converts a value given to setValue, or read by org.json, into the tree's kinds of values.
    private static Object tree(Object o) {
        if (JSONObject.NULL.equals(o)) {
            return null;
        }
        if (o instanceof String || o instanceof Boolean || o instanceof Long || o instanceof Double) {
            return o;
        }
        if (o instanceof Number n) {
            return n.longValue();
        }
        // TIMESTAMP becomes the local clock at write time, whereas Firebase has the server fill it
        // in.
        if (ServerValue.TIMESTAMP.equals(o)) {
            return System.currentTimeMillis();
        }
        List<Object> list = new ArrayList<>();
        if (o instanceof List<?> l) {
            l.forEach(x -> list.add(tree(x)));
            return list;
        }
        if (o instanceof JSONArray a) {
            for (int i = 0; i < a.length(); i++) {
                list.add(tree(a.opt(i)));
            }
            return list;
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        if (o instanceof JSONObject j) {
            j.keys().forEachRemaining(k -> fields.put(k, j.opt(k)));
        } else if (o instanceof Map<?, ?> m) {
            m.forEach((k, v) -> fields.put(String.valueOf(k), v));
        } else {
            try {
                // Only public fields are read here, unlike Firebase, which also serializes public
                // getters.
                for (Field f : o.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        fields.put(f.getName(), f.get(o));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        Map<String, Object> map = new LinkedHashMap<>();
        fields.forEach((k, v) -> {
            Object t = tree(v);
            if (t != null) {
                map.put(k, t);
            }
        });
        return map;
    }
}
