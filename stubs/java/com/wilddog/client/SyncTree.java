// Stand-in for the Wilddog sync server: one in-process tree shared by the whole JVM, plus the listeners
// of the current client. Writes apply at once; listeners are called on the main looper. Values are
// stored as Map (node), String, Long, Double, Boolean or List (arrays and lists); empty nodes vanish.
package com.wilddog.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class SyncTree {
    private static final String TAG = "SyncTree";
    private static final String CONNECTED = ".info/connected";
    private static final int ADDED = 0, CHANGED = 1, REMOVED = 2;
    private static Map<String, Object> root = new LinkedHashMap<>();
    private static final List<Registration> registrations = new ArrayList<>();
    private static final Map<String, Object> onDisconnect = new LinkedHashMap<>();

    private SyncTree() {
    }

    /** A new client: the old client's listeners and onDisconnect records go. */
    static synchronized void newSession() {
        registrations.clear();
        onDisconnect.clear();
    }

    static String join(String path, String child) {
        StringBuilder sb = new StringBuilder(path);
        for (String segment : child.split("/")) {
            if (!segment.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "/").append(segment);
            }
        }
        return sb.toString();
    }

    static synchronized void set(String path, Object value) {
        write(path, value);
        changed(path);
    }

    static synchronized void update(String path, Map<String, Object> children) {
        for (Map.Entry<String, Object> child : children.entrySet()) {
            write(join(path, child.getKey()), child.getValue());
        }
        changed(path);
    }

    static synchronized void onDisconnect(String path, Object value) {
        onDisconnect.put(path, normalize(value));
        Log.d(TAG, "onDisconnect recorded for /" + path + ": " + (value == null ? "remove" : "set"));
    }

    static void complete(final SyncReference.CompletionListener listener, final SyncReference ref) {
        post(new Runnable() {
            @Override
            public void run() {
                // The error passed here is always null, unlike the Wilddog server, which passes a
                // SyncError when it rejects a write, for example on a security rule.
                listener.onComplete(null, ref);
            }
        });
    }

    static synchronized void addValueListener(String path, ValueEventListener listener, boolean single) {
        Registration registration = new Registration(new Query(path, null, null), listener, null);
        registration.last = get(path);
        if (!single) {
            registrations.add(registration);
        }
        postValue(registration, registration.last, single);
    }

    static synchronized void removeValueListener(String path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.valueListener == listener && registration.query.path.equals(path)) {
                registrations.remove(i);
            }
        }
    }

    static synchronized void addChildListener(Query query, ChildEventListener listener) {
        Registration registration = new Registration(query, null, listener);
        registration.last = new TreeMap<String, Object>();
        registrations.add(registration);
        childEvents(registration);
    }

    private static synchronized boolean isActive(Registration registration) {
        return registrations.contains(registration);
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    private static Object get(String path) {
        if (path.equals(CONNECTED)) {
            return Boolean.TRUE;   // 本客户端一直在线
        }
        Object node = root;
        for (String segment : segments(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node instanceof Map && ((Map<?, ?>) node).isEmpty() ? null : copy(node);
    }

    @SuppressWarnings("unchecked")
    private static void write(String path, Object value) {
        Object tree = put(root, segments(path), 0, normalize(value));
        root = tree instanceof Map ? (Map<String, Object>) tree : new LinkedHashMap<String, Object>();
    }

    /** Puts value at segments[i..] below node and returns the new node (null when left empty). */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] segments, int i, Object value) {
        if (i == segments.length) {
            return value;
        }
        if (value == null && !(node instanceof Map)) {
            return node;
        }
        // Only a Map is treated as a node. A write below a stored List, such as path "arr/1",
        // replaces the whole list with a new map, and a read below a List gives null. The Wilddog
        // server instead keeps an array as a node with index keys, so such a write or read touches
        // just that element.
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<String, Object>();
        Object child = put(map.get(segments[i]), segments, i + 1, value);
        if (child == null) {
            map.remove(segments[i]);
        } else {
            map.put(segments[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Collection || value != null && value.getClass().isArray()) {
            Object[] items = value instanceof Collection ? ((Collection<?>) value).toArray() : null;
            int size = items != null ? items.length : Array.getLength(value);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                list.add(normalize(items != null ? items[i] : Array.get(value, i)));
            }
            return list.isEmpty() ? null : list;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }

    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }

    /** Raises the events of every listener whose value may have changed by a write at path. */
    private static void changed(String path) {
        for (Registration registration : registrations) {
            String listened = registration.query.path;
            if (!path.isEmpty() && !listened.isEmpty() && !path.equals(listened)
                    && !path.startsWith(listened + "/") && !listened.startsWith(path + "/")) {
                continue;
            }
            if (registration.childListener != null) {
                childEvents(registration);
            } else {
                Object now = get(listened);
                if (now == null ? registration.last != null : !now.equals(registration.last)) {
                    registration.last = now;
                    postValue(registration, now, false);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void childEvents(Registration registration) {
        TreeMap<String, Object> before = (TreeMap<String, Object>) registration.last;
        TreeMap<String, Object> now = new TreeMap<>();
        Object node = get(registration.query.path);
        if (node instanceof Map) {
            for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
                if (registration.query.matches(child.getValue())) {
                    now.put(child.getKey(), child.getValue());
                }
            }
        }
        registration.last = now;
        for (Map.Entry<String, Object> child : before.entrySet()) {
            if (!now.containsKey(child.getKey())) {
                postChild(registration, REMOVED, child.getValue(), null);
            }
        }
        for (Map.Entry<String, Object> child : now.entrySet()) {
            Object old = before.get(child.getKey());
            if (old == null || !old.equals(child.getValue())) {
                // onChildMoved is never raised in this stub, and previous is just the preceding
                // key in key order. The Wilddog SDK orders an orderByChild query by that child's
                // value and reports a change of position through onChildMoved.
                postChild(registration, old == null ? ADDED : CHANGED, child.getValue(),
                        now.lowerKey(child.getKey()));
            }
        }
    }

    private static void postValue(final Registration registration, final Object value, final boolean single) {
        post(new Runnable() {
            @Override
            public void run() {
                if (single || isActive(registration)) {
                    registration.valueListener.onDataChange(new DataSnapshot(value));
                }
            }
        });
    }

    private static void postChild(final Registration registration, final int kind, final Object value,
                                  final String previous) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!isActive(registration)) {
                    return;
                }
                DataSnapshot snapshot = new DataSnapshot(value);
                if (kind == ADDED) {
                    registration.childListener.onChildAdded(snapshot, previous);
                } else if (kind == CHANGED) {
                    registration.childListener.onChildChanged(snapshot, previous);
                } else {
                    registration.childListener.onChildRemoved(snapshot);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        /** value listener: the value last sent; child listener: the matching children last sent */
        Object last;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }
}
