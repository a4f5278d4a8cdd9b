// Stand-in for Firebase's Query: the children of a node of the tree, ordered and limited as the
// real service does. Listeners hear on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final String order; // path in each child to order by ("" = its own value); null = by key
    private final int limit;

    Query(FirebaseDatabase db, String path, String order, int limit) {
        this.db = db;
        this.path = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        this.order = order;
        this.limit = limit;
    }

    /**
     * A second ordering replaces the first here, whereas Firebase rejects combining orderBy calls.
     */
    public Query orderByChild(String path) {
        return new Query(db, this.path, path, limit);
    }

    public Query orderByValue() {
        return orderByChild("");
    }

    /**
     * No check that limit is positive, which Firebase requires.
     */
    public Query limitToLast(int limit) {
        return new Query(db, path, order, limit);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Map<String, Object> seen = new LinkedHashMap<>();
        update(listener, seen);
        db.watches.put(listener, () -> update(listener, seen));
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        db.watches.remove(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        String key = path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
        DataSnapshot snapshot = new DataSnapshot(key, at(db.root, path));
        post(() -> listener.onDataChange(snapshot));
    }

    // Posts the events that turn the children in seen into the current ones, then seen holds these.
    private void update(ChildEventListener listener, Map<String, Object> seen) {
        Map<String, Object> old = new LinkedHashMap<>(seen);
        List<DataSnapshot> now = children();
        seen.clear();
        now.forEach(c -> seen.put(c.key, c.value));
        old.forEach((key, value) -> {
            if (!seen.containsKey(key)) {
                post(() -> listener.onChildRemoved(new DataSnapshot(key, value)));
            }
        });
        String previous = null;
        for (DataSnapshot c : now) {
            String p = previous;
            if (!old.containsKey(c.key)) {
                post(() -> listener.onChildAdded(c, p));
            } else if (!Objects.equals(old.get(c.key), c.value)) {
                // No onChildMoved is ever posted, unlike Firebase, which reports a child whose
                // place in the order changes.
                post(() -> listener.onChildChanged(c, p));
            }
            previous = c.key;
        }
    }

    private List<DataSnapshot> children() {
        Object node = at(db.root, path);
        List<DataSnapshot> list = new ArrayList<>();
        if (node instanceof Map<?, ?> map) {
            map.forEach((k, v) -> list.add(new DataSnapshot((String) k, v)));
        } else if (node instanceof List<?> items) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    list.add(new DataSnapshot(String.valueOf(i), items.get(i)));
                }
            }
        }
        list.sort((a, b) -> {
            int c = order == null ? 0 : compare(at(a.value, order), at(b.value, order));
            return c != 0 ? c : compareKeys(a.key, b.key);
        });
        return list.subList(Math.max(0, list.size() - limit), list.size());
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static Object at(Object node, String path) {
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            Integer i = asInt(key);
            if (node instanceof List<?> list) {
                node = i != null && i >= 0 && i < list.size() ? list.get(i) : null;
            } else {
                node = node instanceof Map<?, ?> map ? map.get(key) : null;
            }
        }
        return node;
    }

    // Value order: null, false, true, numbers, strings, then objects and lists.
    private static int compare(Object a, Object b) {
        int r = rank(a);
        if (r != rank(b)) {
            return r - rank(b);
        }
        if (r == 3) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return r == 4 ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object v) {
        if (v instanceof Boolean b) {
            return b ? 2 : 1;
        }
        return v == null ? 0 : v instanceof Number ? 3 : v instanceof String ? 4 : 5;
    }

    // Key order: keys that are 32-bit integers first, numerically, then the others as strings.
    private static int compareKeys(String a, String b) {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    }

    private static Integer asInt(String key) {
        try {
            Integer i = Integer.valueOf(key);
            return key.equals(i.toString()) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
