// Stand-in for Firebase's DataSnapshot: a key and a value of the tree.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

public class DataSnapshot {
    final String key;
    final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    // A map value fills the public fields of a new T; other values are just cast.
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map<?, ?> map) || type.isInstance(value)) {
            return type.cast(value);
        }
        try {
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            T object = c.newInstance();
            for (Field f : type.getFields()) {
                if (map.containsKey(f.getName())) {
                    f.setAccessible(true);
                    f.set(object, map.get(f.getName()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
